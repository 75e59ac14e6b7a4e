/*
 * Handles a tab icon click. It resets every tab border to trgb_262626, highlights the clicked tab,
 * stores its position as selectedIndex, and loads that collection's drawables into the list.
 */
package app.editor;

import android.view.View;

import com.lorlelix.photovideo.funmaker.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Custom listener for item of background collection
 */
public class BackgroundItemClickListener implements View.OnClickListener {
    public final BackgroundFragment fragment;
    public final int index;
    public final CircleImageView view;

    public BackgroundItemClickListener(BackgroundFragment fragment, int index, CircleImageView view) {
        this.fragment = fragment;
        this.index = index;
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // Assumes the tab views have ids 0 to items.size() - 1, as set in onCreateView; a missing
        // id would make the cast view null and throw.
        for (int i = 0; i < this.fragment.items.size(); i++) {
            ((CircleImageView) this.fragment.iconContainer.findViewById(i)).setBorderColor(this.fragment.getResources().getColor(R.color.trgb_262626));
        }
        this.fragment.selectedIndex = index;
        view.setBorderColor(this.fragment.getResources().getColor(R.color.colorPrimaryDark));
        int[] ids = this.fragment.items.get(index).ids;
        // The redraw is needed because setImageIds alone does not refresh the rows already shown.
        this.fragment.adapter.setImageIds(ids);
        this.fragment.adapter.notifyDataSetChanged();
    }
}
