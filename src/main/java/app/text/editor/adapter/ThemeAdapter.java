/*
 * Lists theme images from an int array in a RecyclerView and tracks a single highlighted row. Each
 * bound row loads its image through Glide into a target kept on its holder. The adapter itself
 * listens for row clicks. A click clears the old highlight if that row is on screen, reports the
 * position to ThemeSelectListener, and, when selectable is true, moves the highlight to the
 * clicked row. onBindViewHolder repaints each recycled row from selectedPosition.
 */
package app.text.editor.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lorlelix.photovideo.funmaker.R;

public class ThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    public final static String TAG = ThemeAdapter.class.getSimpleName();
    public int[] imageIds;
    public int defaultColor, selectedColor;
    public Activity activity;
    public ThemeSelectListener listener;
    /**
     * Defaults to 0, so the first row is painted with selectedColor until a click changes it.
     */
    public int selectedPosition;
    public boolean selectable = true;
    /**
     * Set only in onAttachedToRecyclerView. onClick depends on it to map a clicked view back to
     * its position.
     */
    public RecyclerView recyclerView;

    public View selectedView;

    public ThemeAdapter(Activity activity, int[] imageIds, ThemeSelectListener listener,
                        int defaultColor, int selectedColor, boolean isHorizontal,
                        boolean selectable) {
        this.activity = activity;
        this.imageIds = imageIds;
        this.listener = listener;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.video_themes, parent, false);
        ThemeViewHolder holder = new ThemeViewHolder(itemView);
        // Each row shares this one listener, which recovers the row's position from the
        // RecyclerView instead of holding it per holder.
        itemView.setOnClickListener(this);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ThemeViewHolder themeHolder = (ThemeViewHolder) holder;
        // A rebound holder drops the load of the row it showed before, so a late one cannot land
        // over this one.
        Glide.with(activity).clear(themeHolder.target);
        themeHolder.target = Glide.with(activity)
                .asBitmap()
                .load(Integer.valueOf(imageIds[position]))
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        themeHolder.imageView.setImageBitmap(resource);
                    }

                });
        // Holders are reused, so the background is set on every bind. For example, with
        // selectedPosition 2, binding position 5 paints defaultColor over whatever that holder
        // showed before.
        if (selectedPosition == position) {
            themeHolder.itemView.setBackgroundColor(selectedColor);
        } else {
            themeHolder.itemView.setBackgroundColor(defaultColor);
        }
    }

    @Override
    public int getItemCount() {
        return imageIds.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(View view) {
        int itemPosition = this.recyclerView.getChildPosition(view);

        // The old selected row has a holder only while it is laid out. When it is scrolled off, it
        // is repainted later in onBindViewHolder instead.
        if (this.recyclerView.findViewHolderForPosition(selectedPosition) != null
                && this.recyclerView.findViewHolderForPosition(selectedPosition).itemView != null) {
            this.recyclerView.findViewHolderForPosition(selectedPosition).itemView.setBackgroundColor(defaultColor);
        }

        // The listener is told before any selection change, and it is told even when selectable is
        // false. In that case selectedPosition and the highlight on the clicked row stay as they
        // were.
        listener.onThemeSelected(itemPosition);

        if (selectable) {
            selectedPosition = itemPosition;
            view.setBackgroundColor(selectedColor);
            selectedView = view;
        }

    }

    public static class ThemeViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        /**
         * Holds the last Glide load for this holder so onBindViewHolder can clear it before
         * starting a new one.
         */
        public Target<Bitmap> target;

        public ThemeViewHolder(View itemView) {
            super(itemView);
            this.imageView = itemView.findViewById(R.id.iv_image_recycler);
        }
    }

    /**
     * Receives the adapter position of the clicked row on every click.
     */
    public interface ThemeSelectListener {
        void onThemeSelected(int position);
    }
}
