/*
 * Shows colour swatches, one per drawable resource id in colors, each loaded by Glide into a
 * ColorImageTarget, and keeps at most one row highlighted. The highlight is the row background:
 * selectedColor for selectedPosition and defaultColor for the rest, painted on bind and repainted
 * on click. A click clears the old row, reports the position to the listener and, only when
 * selectable is true, records and paints the new row. selectedPosition starts at 0, so the first
 * row is drawn as selected before any click.
 */
package app.text.editor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lorlelix.photovideo.funmaker.R;

public class ColorAdapter extends BaseRecyclerAdapter implements View.OnClickListener {
    public static final String TAG;
    public Context context;
    public int[] colors;
    public View selectedView;
    public RecyclerView recyclerView;
    public ColorSelectListener listener;
    public int defaultColor;
    public int selectedColor;
    public int selectedPosition;
    public boolean selectable;

    static {
        TAG = ColorAdapter.class.getSimpleName();
    }

    public ColorAdapter(Context context, int[] colors, ColorSelectListener listener, int defaultColor, int selectedColor, boolean enabled, boolean selectable) {
        super();
        // The argument assigned below replaces this default, so selection behaviour follows the
        // selectable parameter.
        this.selectable = true;
        this.context = context;
        this.colors = colors;
        this.listener = listener;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
        this.selectable = selectable;
    }

    public ColorViewHolder createColorHolder(ViewGroup viewGroup) {
        android.view.View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycler_items, null);
        ColorViewHolder holder = new ColorViewHolder(itemView);
        itemView.setOnClickListener(this);
        return holder;
    }

    @Override
    public int getItemCount() {
        return this.colors.length;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void onBindViewHolder(ColorAdapter.ColorViewHolder viewHolder, int position) {
        int color = this.colors[position];
        viewHolder.color = color;
        // Glide treats an Integer model as a resource id, so each colors entry is loaded as a
        // drawable resource.
        // A rebound holder drops the load of the row it showed before, so a late one cannot land
        // over this one.
        Glide.with(this.context).clear(viewHolder.target);
        viewHolder.target = Glide.with(this.context).asBitmap().load(Integer.valueOf(viewHolder.color)).into(new ColorImageTarget(viewHolder));
        // Computed on every bind so that a recycled row never keeps an old highlight. With
        // selectedPosition 2, row 2 gets selectedColor and rows 0, 1 and 3 get defaultColor.
        int backgroundColor = position == this.selectedPosition ? this.selectedColor : this.defaultColor;
        viewHolder.itemView.setBackgroundColor(backgroundColor);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder((ColorViewHolder) holder, position);
    }

    @Override
    public void onClick(android.view.View view) {
        int position = this.recyclerView.getChildPosition(view);
        // Returns null when the old row is not laid out; that row gets defaultColor the next time
        // it is bound.
        RecyclerView.ViewHolder previousHolder = this.recyclerView.findViewHolderForPosition(this.selectedPosition);
        if (previousHolder != null && previousHolder.itemView != null) {
            previousHolder.itemView.setBackgroundColor(this.defaultColor);
        }

        // The listener runs before selectedPosition changes, so during the callback
        // selectedPosition still holds the old row.
        this.listener.onColorSelected(position);
        if (this.selectable) {
            this.selectedPosition = position;
            view.setBackgroundColor(this.selectedColor);
            this.selectedView = view;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        return this.createColorHolder(parent);
    }

    public interface ColorSelectListener {

        void onColorSelected(int position);
    }

    /**
     * Inner class, so each holder keeps a reference to its adapter.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        public int color;
        public ImageView image;
        public ColorImageTarget target;

        public ColorViewHolder(View itemView) {
            super(itemView);
            this.image = itemView.findViewById(R.id.iv_image_recycler);
        }
    }

}
