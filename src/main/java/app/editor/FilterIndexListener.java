/*
 * Maps a list position to a drawable id in the fragment's current collection and passes it to
 * editor.applyFilter. Position 0 or below applies the blank_icon drawable instead of an id from
 * the collection.
 */
package app.editor;

import android.util.Log;

import app.text.editor.adapter.FilterAdapter;

import com.lorlelix.photovideo.funmaker.R;

/**
 * Custom implementation of FilterListener, to listen index selected
 */
public class FilterIndexListener implements FilterAdapter.FilterListener {
    public final FilterFragment fragment;

    public FilterIndexListener(FilterFragment fragment) {
        this.fragment = fragment;
    }

    public void onIndexSelected(int index) {
        Log.d(FilterFragment.TAG, "---- index: " + index);
        if (index > 0) {
            // selectedIndex is read when the pick happens, so the id comes from the collection
            // whose tab was clicked last.
            int id = this.fragment.items.get(this.fragment.selectedIndex).ids[index];
            this.fragment.editor.applyFilter(id);
        } else {
            this.fragment.editor.applyFilter(R.drawable.blank_icon);
        }
    }
}
