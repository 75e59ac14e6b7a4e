/*
 * Builds a filter picker made of three drawable collections. Each collection appears as a round
 * tab icon in iconContainer, beside a horizontal RecyclerView that lists the drawables of the
 * collection at selectedIndex. onCreate stores context and editor, which onCreateView and
 * showFilter need, so it must come first. A tab click goes to FilterItemClickListener, which
 * updates selectedIndex, the adapter's ids and its selected filter. A pick in the list goes to
 * FilterIndexListener, which maps the position to a drawable in the current collection and calls
 * editor.applyFilter.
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

import app.text.editor.adapter.FilterAdapter;

import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

/**
 * Fragment for user selecting filter
 */
public class FilterFragment extends Fragment implements View.OnClickListener {

    /**
     * Also used as the log tag by FilterIndexListener.
     */
    public static final String TAG = FilterFragment.class.getSimpleName();
    public Context context;
    public RecyclerView recyclerView;
    public ArrayList<FilterItem> items;
    /**
     * Created in onCreateView; FilterItemClickListener later replaces its ids and selected filter.
     */
    public FilterAdapter adapter;
    /**
     * Holds the tab views, whose ids are their positions 0 to 2.
     */
    public LinearLayout iconContainer;
    /**
     * The host activity cast in onCreate; a host of any other type makes onCreate throw
     * ClassCastException.
     */
    public ImageEditorActivityClass editor;
    /**
     * Set to true only by showFilter and never cleared here.
     */
    public boolean shown;
    // Overlay filter
    public int[] overlayIds = new int[]{
            R.drawable.icon_none,
            R.drawable.effect_overlay_1,
            R.drawable.effect_overlay_2,
            R.drawable.effect_overlay_3,
            R.drawable.effect_overlay_4,
            R.drawable.effect_overlay_5,
            R.drawable.effect_overlay_6,
            R.drawable.effect_overlay_7,
            R.drawable.effect_overlay_8,
            R.drawable.effect_overlay_9,
            R.drawable.effect_overlay_10,
            R.drawable.effect_overlay_11,
            R.drawable.effect_overlay_12,
            R.drawable.effect_overlay_13,
            R.drawable.effect_overlay_14,
            R.drawable.effect_overlay_15,
            R.drawable.effect_overlay_16,
            R.drawable.effect_overlay_17,
            R.drawable.effect_overlay_18,
            R.drawable.effect_overlay_19,
            R.drawable.effect_overlay_20,
            R.drawable.effect_overlay_21
    };
    // Texture drawables
    public int[] textureIds = new int[]{
            R.drawable.icon_none,
            R.drawable.texture_01,
            R.drawable.texture_02,
            R.drawable.texture_03,
            R.drawable.texture_04,
            R.drawable.texture_05,
            R.drawable.texture_06,
            R.drawable.texture_07,
            R.drawable.texture_08,
            R.drawable.texture_09,
            R.drawable.texture_10,
            R.drawable.texture_11,
            R.drawable.texture_12,
            R.drawable.texture_13,
            R.drawable.texture_14,
            R.drawable.texture_15,
            R.drawable.texture_16,
            R.drawable.texture_17,
            R.drawable.texture_18,
            R.drawable.texture_19,
            R.drawable.texture_20,
            R.drawable.texture_21,
            R.drawable.texture_22,
            R.drawable.texture_23
    };
    // Gradient filter
    public int[] gradientIds = new int[]{
            R.drawable.icon_none,
            R.drawable.grad_view1,
            R.drawable.grad_view2,
            R.drawable.grad_view3,
            R.drawable.grad_view4,
            R.drawable.grad_view5,
            R.drawable.grad_view16,
            R.drawable.grad_view17,
            R.drawable.grad_view6,
            R.drawable.grad_view7,
            R.drawable.grad_view8,
            R.drawable.grad_view9,
            R.drawable.grad_view14,
            R.drawable.grad_view15,
            R.drawable.grad_view10,
            R.drawable.grad_view11,
            R.drawable.grad_view12,
            R.drawable.grad_view13,
            R.drawable.grad_view18,
            R.drawable.grad_view19,
            R.drawable.grad_view20
    };

    /**
     * Position in items of the highlighted tab; FilterIndexListener reads it to choose the array
     * to index.
     */
    public int selectedIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_filter, container,
                false);
        // If no view was inflated, it returns the base Fragment view and skips building the tabs
        // and the list.
        if (view == null) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
        iconContainer = view.findViewById(R.id.llIcon);
        recyclerView = view.findViewById(R.id.recyclerView_filter);

        // Populate data list
        items = new ArrayList<>();
        // Each of these arrays starts with icon_none, so list position 0 is the "none" entry,
        // which FilterIndexListener maps to blank_icon.
        items.add(new FilterItem(R.drawable.overlay_thumb, overlayIds));
        items.add(new FilterItem(R.drawable.texture_thumb, textureIds));
        items.add(new FilterItem(R.drawable.grap_thumb, gradientIds));

        // Create collection items
        int width = (int) context.getResources().getDimension(R.dimen._60sdp);
        iconContainer.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            CircleImageView c = new CircleImageView(context);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, width);
            param.gravity = Gravity.CENTER;

            c.setLayoutParams(param);
            c.setPadding(5, 5, 5, 5);
            // The id must equal the position, because FilterItemClickListener resets the borders
            // through findViewById(i).
            c.setId(i);
            c.setBorderWidth(5);
            c.setImageResource(items.get(i).iconRes);
            // Highlights only the tab at selectedIndex; the others get trgb_262626.
            c.setBorderColor(this.getResources().getColor(i == selectedIndex ? R.color.colorPrimaryDark : R.color.trgb_262626));
            // Each tab gets its own listener that holds its position and its view.
            c.setOnClickListener(new FilterItemClickListener(this, i, c));

            iconContainer.addView(c);
        }

        // Create collection
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // The adapter starts on the selected collection's array; list positions it reports index
        // into that array.
        adapter = new FilterAdapter(context, items.get(selectedIndex).ids, new FilterIndexListener(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        return view;
    }

    /**
     * Tab clicks go to the FilterItemClickListener on each icon instead of here.
     */
    @Override
    public void onClick(View v) {
    }

    /**
     * Is shown in screen
     *
     * @return true if shown, otherwise false
     */
    public boolean isShown() {
        // Returns the flag set by showFilter, not the fragment's real visibility.
        return this.shown;
    }

    /**
     * Show filter in screen
     */
    public void showFilter() {
        this.shown = true;
        // Needs onCreate to have set context to a FragmentActivity; commit schedules the
        // transaction.
        FragmentTransaction trans = ((FragmentActivity) context)
                .getSupportFragmentManager().beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

        trans.show(this);
        trans.commit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // context and editor point to the same host activity.
        context = getActivity();
        editor = (ImageEditorActivityClass) getActivity();
    }

    /**
     * Filter collection item
     */
    public static class FilterItem {
        /**
         * Drawable shown in this collection's round tab icon.
         */
        public int iconRes;
        /**
         * Filter drawable ids listed when this collection is selected; position 0 is the "none"
         * entry.
         */
        public int[] ids;

        public FilterItem(int iconRes, int[] ids) {
            this.iconRes = iconRes;
            this.ids = ids;
        }
    }
}
