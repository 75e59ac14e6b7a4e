/*
 * Shows filter rows, one per drawable id in imageIds, each with a thumbnail image and an overlay
 * image on top. Every bind reads the single selectedFilter value. When it is 0, 1 or 2, the bind
 * sets a fixed thumbnail drawable and overlay alpha 0.3; then Glide loads the row's id into a
 * FilterImageTarget, which fills the overlay. A click is mapped to the row position and passed to
 * the listener as a FilterIndexListener.
 */
package app.text.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.FilterIndexListener;

import com.bumptech.glide.Glide;
import com.lorlelix.photovideo.funmaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class FilterAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    public static final String TAG;
    public int[] imageIds;
    public FilterListener listener;
    public View selectedView;
    public RecyclerView recyclerView;
    public Context context;
    public int selectedPosition;

    /**
     * Shared by all rows. The default of 0 takes the fixed-thumbnail branch in onBindViewHolder.
     */
    public int selectedFilter = 0;

    static {
        TAG = FilterAdapter.class.getSimpleName();
    }

    public FilterAdapter(Context context, int[] imageIds, FilterListener listener) {
        super();
        this.imageIds = imageIds;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return this.createFilterHolder(parent);
    }

    public void onBindViewHolder(FilterAdapter.FilterViewHolder holder, int pos) {

        int filter = selectedFilter;
        int imageId = imageIds[pos];
        Context context = this.context;

        // Other values leave the thumbnail and overlay alpha as the holder already has them.
        if (filter == 0 || filter == 1 || filter == 2) {
            holder.thumbnail.setImageResource(R.drawable.effect_bg);
            holder.alphaOverlay.setAlpha(0.3f);
        }

        holder.imageId = imageId;
        // The loaded bitmap goes to alphaOverlay, not to thumbnail (see FilterImageTarget).
        // A rebound holder drops the load of the row it showed before, so a late one cannot land
        // over this one.
        Glide.with(context).clear(holder.target);
        holder.target = Glide.with(context).asBitmap().load(Integer.valueOf(holder.imageId)).into(new FilterImageTarget(holder));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        onBindViewHolder((FilterViewHolder) holder, pos);
    }

    @Override
    public int getItemCount() {
        return this.imageIds.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onClick(android.view.View view) {
        // The listener must also implement FilterIndexListener, or the cast that follows throws
        // ClassCastException.
        int position = this.recyclerView.getChildPosition(view);
        ((FilterIndexListener) listener).onIndexSelected(position);
    }

    public FilterAdapter.FilterViewHolder createFilterHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_filters, null);
        FilterAdapter.FilterViewHolder holder = new FilterAdapter.FilterViewHolder(itemView);
        itemView.setOnClickListener(this);
        return holder;
    }

    /**
     * Takes effect only for rows bound after the call, since nothing is notified here.
     */
    public void setSelectedFilter(int selectedFilter) {
        this.selectedFilter = selectedFilter;
    }

    public interface FilterListener {
    }

    /**
     * Static, so holders carry no adapter reference; thumbnail and alphaOverlay are looked up once
     * here.
     */
    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public CircleImageView thumbnail;
        public CircleImageView alphaOverlay;
        public int imageId;
        public FilterImageTarget target;

        public FilterViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_image_recycler);
            alphaOverlay = itemView.findViewById(R.id.iv_image_alpha);
        }
    }

    /**
     * Swaps the array without notifying anything; callers must trigger the rebinding themselves.
     */
    public void setImageIds(int[] imageIds) {
        this.imageIds = imageIds;
    }
}
