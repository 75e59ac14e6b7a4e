/*
 * Colour picker list of nine fixed swatches, each an 80x80 view inside a padded frame. The frame's
 * background shows as a border around the swatch, selectedColor for the picked one and
 * defaultColor for the rest. A tap stores the position, rebinds all rows to move the border and
 * passes colors[position] to the listener.
 */
package app.text.editor.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Text colour swatches. A tap reports the swatch's colour value (not its position); the picked
 * swatch is framed in selectedColor, the others in defaultColor.
 */
public class TextColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public int[] colors = new int[]{Color.WHITE, Color.BLACK, Color.RED, Color.GREEN, Color.BLUE,
            Color.YELLOW, Color.CYAN, Color.MAGENTA, Color.GRAY};
    public ColorAdapter.ColorSelectListener listener;
    public int defaultColor;
    public int selectedColor;
    /**
     * -1 means nothing is picked, so every frame starts in defaultColor.
     */
    public int selectedPosition = -1;

    public TextColorAdapter(ColorAdapter.ColorSelectListener listener, int defaultColor, int selectedColor) {
        this.listener = listener;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        FrameLayout frame = new FrameLayout(parent.getContext());
        // The 8-pixel padding is the visible border width around the swatch.
        frame.setPadding(8, 8, 8, 8);
        frame.addView(new View(parent.getContext()), new FrameLayout.LayoutParams(80, 80));
        return new RecyclerView.ViewHolder(frame) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        FrameLayout frame = (FrameLayout) holder.itemView;
        frame.getChildAt(0).setBackgroundColor(colors[position]);
        frame.setBackgroundColor(position == selectedPosition ? selectedColor : defaultColor);
        frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taken from the holder at tap time because bound positions go stale on reuse.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                listener.onColorSelected(colors[selectedPosition]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
