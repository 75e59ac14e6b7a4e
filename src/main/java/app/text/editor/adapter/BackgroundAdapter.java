/*
 * Feeds a RecyclerView with one row per drawable resource id in imageIds. Glide loads each id as a
 * bitmap into a BackgroundImageTarget, which sets the row's ImageView. One adapter instance is the
 * click listener for every row: onClick maps the clicked view back to its position and passes it
 * to the listener as a BackgroundIndexListener. recyclerView is filled in by
 * onAttachedToRecyclerView, so clicks depend on the adapter having been attached first.
 */
package app.text.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.editor.BackgroundIndexListener;

import com.bumptech.glide.Glide;
import com.lorlelix.photovideo.funmaker.R;

public class BackgroundAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    public static final String TAG;
    public int[] imageIds;
    public BackgroundListener listener;
    public View selectedView;
    public Context context;
    public RecyclerView recyclerView;
    public int selectedPosition;

    static {
        TAG = BackgroundAdapter.class.getSimpleName();
    }

    public BackgroundAdapter(Context context, int[] imageIds, BackgroundListener listener) {
        super();
        this.imageIds = imageIds;
        this.listener = listener;
        this.context = context;
    }

    public BackgroundViewHolder createBackgroundHolder(ViewGroup viewGroup) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_backgrounds, null);
        BackgroundViewHolder holder = new BackgroundViewHolder(itemView);
        // Rows carry no position themselves; onClick looks the position up from the view.
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        // The row count follows the current array, and a null array would throw here.
        return this.imageIds.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void onBindViewHolder(BackgroundViewHolder viewHolder, int position) {
        int imageId = this.imageIds[position];
        Context context = this.context;
        viewHolder.imageId = imageId;
        // Glide treats an Integer model as a resource id, so each entry is loaded as a drawable
        // resource.
        // A rebound holder drops the load of the row it showed before, so a late one cannot land
        // over this one.
        Glide.with(context).clear(viewHolder.target);
        // The target is kept on the holder so that the next bind can clear it.
        viewHolder.target = Glide.with(context).asBitmap().load(Integer.valueOf(viewHolder.imageId)).into(new BackgroundImageTarget(viewHolder));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView calls this raw-typed override, which forwards to the typed one. The cast
        // relies on every holder coming from onCreateViewHolder.
        onBindViewHolder((BackgroundViewHolder) holder, position);
    }

    @Override
    public void onClick(View view) {
        // Maps the clicked row to its position. The listener must also implement
        // BackgroundIndexListener, or the cast that follows throws ClassCastException.
        int position = this.recyclerView.getChildPosition(view);
        ((BackgroundIndexListener) listener).onIndexSelected(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return this.createBackgroundHolder(parent);
    }

    /**
     * Swaps the array without notifying anything; callers must call a notify method for rows
     * already on screen to reload.
     */
    public void setImageIds(int[] imageIds) {
        this.imageIds = imageIds;
    }

    public static interface BackgroundListener {
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public int imageId;
        public android.widget.ImageView image;
        public BackgroundImageTarget target;

        public BackgroundViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }

}
