/*
 * Handles a filter tab click. It resets every tab border, records the clicked position as
 * selectedIndex, and, for positions below 3, highlights the tab and loads that collection's ids
 * and selected filter into the adapter.
 */
package app.editor;

import android.view.View;

import com.lorlelix.photovideo.funmaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Custom implementation of item listener of an item of filter
 */
public class FilterItemClickListener implements View.OnClickListener {
    public final FilterFragment fragment;
    public final int index;
    public final CircleImageView view;

    public FilterItemClickListener(FilterFragment filterFragment, int index, CircleImageView view) {
        this.fragment = filterFragment;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Relies on the tab views having ids 0 to items.size() - 1; a missing id leaves the cast
        // view null and this throws.
        for (int i = 0; i < this.fragment.items.size(); i++) {
            ((CircleImageView) this.fragment.iconContainer.findViewById(i))
                    .setBorderColor(this.fragment.getResources()
                            .getColor(R.color.trgb_262626));
        }
        this.fragment.selectedIndex = index;
        // Always true for listeners built in onCreateView, whose positions run from 0 to 2; a
        // larger index would set selectedIndex but leave every border reset and the list
        // unchanged.
        if (this.fragment.selectedIndex < 3) {
            view.setBorderColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
            int[] ids = this.fragment.items.get(index).ids;
            if (ids != null) {
                this.fragment.adapter.setImageIds(ids);
                this.fragment.adapter.setSelectedFilter(index);
                // Refreshes the rows so the new ids and selected filter show.
                this.fragment.adapter.notifyDataSetChanged();
            }
        }
    }
}
