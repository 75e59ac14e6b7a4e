/*
 * Builds a picker made of three drawable collections. Each collection appears as a round tab icon
 * in iconContainer, beside a horizontal RecyclerView that lists the drawables of the collection at
 * selectedIndex. onCreate must run before onCreateView and showBackground, because both read the
 * context it stores. A tab click goes to BackgroundItemClickListener, which changes selectedIndex
 * and swaps the adapter's ids. A pick in the list goes to BackgroundIndexListener, which reads
 * items at selectedIndex and calls editor.applyBackground. showBackground sets shown and shows
 * this fragment through the host activity's support fragment manager.
 */
package app.editor;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.text.editor.adapter.BackgroundAdapter;

import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Fragment for user selecting background in image
 */
public class BackgroundFragment extends Fragment implements View.OnClickListener {

    /**
     * Also used as the log tag by BackgroundIndexListener.
     */
    public static final String TAG = BackgroundFragment.class.getSimpleName();
    /**
     * Set to the host activity in onCreate; it stays null until then.
     */
    public Context context;
    public RecyclerView recyclerView;
    /**
     * Built anew on each onCreateView; both listeners index it by tab position or by
     * selectedIndex.
     */
    public ArrayList<BackgroundItem> items;
    public BackgroundAdapter adapter;
    public LinearLayout iconContainer;
    /**
     * The same object as context, cast in onCreate, so the host must be an
     * ImageEditorActivityClass or onCreate throws ClassCastException.
     */
    public ImageEditorActivityClass editor;
    /**
     * Set to true only by showBackground; nothing in this class sets it back to false.
     */
    public boolean shown;
    // Effect drawables
    public int[] effectIds = new int[]{
            R.drawable.icon_none,
            R.drawable.tory_effect1,
            R.drawable.tory_effect2,
            R.drawable.tory_effect3,
            R.drawable.tory_effect4,
            R.drawable.tory_effect5,
            R.drawable.tory_effect6,
            R.drawable.tory_effect7,
            R.drawable.tory_effect8,
            R.drawable.tory_effect9,
            R.drawable.tory_effect10,
            R.drawable.tory_effect11,
            R.drawable.tory_effect12,
            R.drawable.tory_effect13,
            R.drawable.tory_effect14,
            R.drawable.tory_effect15,
            R.drawable.tory_effect16,
            R.drawable.tory_effect17,
            R.drawable.tory_effect18,
            R.drawable.tory_effect19,
            R.drawable.tory_effect20,
            R.drawable.tory_effect21,
            R.drawable.tory_effect22,
            R.drawable.tory_effect23,
            R.drawable.tory_effect24,
            R.drawable.tory_effect25,
            R.drawable.tory_effect26,
            R.drawable.tory_effect27,
            R.drawable.tory_effect28,
            R.drawable.tory_effect29,
            R.drawable.tory_effect30,
            R.drawable.tory_effect31,
            R.drawable.tory_effect32,
            R.drawable.tory_effect33,
            R.drawable.tory_effect34,
            R.drawable.tory_effect35,
            R.drawable.tory_effect36
    };
    // Sticker drawables
    public int[] stickerIds = new int[]{
            R.drawable.icon_none,
            R.drawable.heart_sticker1,
            R.drawable.heart_sticker2,
            R.drawable.heart_sticker3,
            R.drawable.heart_sticker4,
            R.drawable.heart_sticker5,
            R.drawable.heart_sticker6,
            R.drawable.heart_sticker7,
            R.drawable.heart_sticker8,
            R.drawable.heart_sticker9,
            R.drawable.heart_sticker10,
            R.drawable.heart_sticker11,
            R.drawable.heart_sticker12,
            R.drawable.heart_sticker13,
            R.drawable.heart_sticker14,
            R.drawable.heart_sticker15,
    };

    // Background drawables
    public int[] backgroundIds = new int[]{
            R.drawable.icon_none,
            R.drawable.bg_cute1,
            R.drawable.bg_cute2,
            R.drawable.bg_cute3,
            R.drawable.bg_cute4,
            R.drawable.bg_cute5,
            R.drawable.bg_cute6,
            R.drawable.bg_cute7,
            R.drawable.bg_cute8,
            R.drawable.bg_cute9,
            R.drawable.bg_cute10,
            R.drawable.bg_cute11,
            R.drawable.bg_cute12
    };

    /**
     * Position in items of the collection whose tab is highlighted and whose drawables the adapter
     * lists; BackgroundItemClickListener changes it.
     */
    public int selectedIndex = 0; // selected collection index

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_background, container,
                false);
        // If inflation yields no view, it falls back to the base Fragment view and skips all setup
        // below.
        if (view == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        iconContainer = view.findViewById(R.id.llIcon);
        recyclerView = view.findViewById(R.id.recyclerView_background);
        // Populate background collection
        items = new ArrayList<>();
        // Every id array here starts with icon_none, so list position 0 is the "none" entry, which
        // BackgroundIndexListener turns into applyBackground(-1).
        items.add(new BackgroundItem(R.drawable.icon_stories, effectIds));
        items.add(new BackgroundItem(R.drawable.icon_heart, stickerIds));
        items.add(new BackgroundItem(R.drawable.icon2, backgroundIds));
        // Create collection
        int width = (int) context.getResources().getDimension(R.dimen._60sdp);
        iconContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            CircleImageView c = new CircleImageView(context);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, width);
            param.gravity = Gravity.CENTER;

            c.setLayoutParams(param);
            c.setPadding(5, 5, 5, 5);
            // The view id equals the tab position, because BackgroundItemClickListener finds each
            // tab with findViewById(i) for i from 0 to items.size() - 1.
            c.setId(i);
            c.setBorderWidth(5);
            c.setImageResource(items.get(i).iconRes);
            // Only the tab at selectedIndex gets the colorPrimaryDark border; the rest get
            // trgb_262626, the same color the click listener resets them to.
            c.setBorderColor(this.getResources().getColor(i == selectedIndex ? R.color.colorPrimaryDark : R.color.trgb_262626));
            // The listener keeps its own position and view, so click handling does not depend on
            // the View passed to onClick.
            c.setOnClickListener(new BackgroundItemClickListener(this, i, c));
            iconContainer.addView(c);
        }
        // Show drawables of current collection
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The list starts with the drawables of the selected collection; positions reported to
        // BackgroundIndexListener are positions in this array.
        adapter = new BackgroundAdapter(context, items.get(selectedIndex).ids,
                new BackgroundIndexListener(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    /**
     * Tab clicks are handled by the BackgroundItemClickListener set on each icon, not by this
     * method.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Reports the flag that showBackground sets, not whether the view is actually on screen.
     */
    public boolean isShown() {
        return this.shown;
    }

    public void showBackground() {
        shown = true;
        // Needs context to be a FragmentActivity, and needs onCreate to have run; commit schedules
        // the show rather than doing it at once.
        FragmentTransaction trans = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.show(this);
        trans.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and editor end up referring to the same host activity.
        context = getActivity();
        editor = (ImageEditorActivityClass) getActivity();
    }

    /**
     * Background collection item: tab icon and its drawables
     */
    public static class BackgroundItem {
        /**
         * Drawable shown in the round tab icon for this collection.
         */
        public int iconRes;
        /**
         * Drawable ids listed by the adapter when this collection is selected; position 0 is the
         * "none" entry.
         */
        public int[] ids;

        public BackgroundItem(int iconRes, int[] ids) {
            this.iconRes = iconRes;
            this.ids = ids;
        }
    }
}
