/*
 * Font picker list whose rows are plain TextViews, each showing a font file name rendered in that
 * font from assets/font. selectedPosition holds the picked row, and every bind colours a row by
 * comparing against it. A tap stores the row's position, rebinds all rows so the old and new picks
 * recolour, then passes the position to a ColorSelectListener.
 */
package app.text.editor.adapter;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Font list: one row per font file of assets/font, its name written in that font. A tap reports
 * the row's position; the picked row's text has selectedColor, the others defaultColor.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    public String[] fonts;
    public ColorAdapter.ColorSelectListener listener;
    public int defaultColor;
    public int selectedColor;
    /**
     * -1 means no row is picked yet, so every row starts in defaultColor.
     */
    public int selectedPosition = -1;

    public FontAdapter(Activity activity, String[] fonts, ColorAdapter.ColorSelectListener listener,
                       int defaultColor, int selectedColor) {
        this.activity = activity;
        this.fonts = fonts;
        this.listener = listener;
        this.defaultColor = defaultColor;
        this.selectedColor = selectedColor;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        TextView row = new TextView(activity);
        row.setPadding(20, 20, 20, 20);
        row.setTextSize(18);
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        row.setText(fonts[position]);
        // The typeface is loaded from assets again on each bind.
        row.setTypeface(Typeface.createFromAsset(activity.getAssets(), "font/" + fonts[position]));
        row.setTextColor(position == selectedPosition ? selectedColor : defaultColor);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read from the holder at tap time, since the bound position goes stale when the
                // view is reused.
                selectedPosition = holder.getAdapterPosition();
                notifyDataSetChanged();
                // The listener receives a row index here, not a colour.
                listener.onColorSelected(selectedPosition);
            }
        });
    }

    @Override
    public int getItemCount() {
        // AddTextFragment passes null when assets/font cannot be listed.
        return fonts == null ? 0 : fonts.length;
    }
}
