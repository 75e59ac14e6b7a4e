/*
 * Turns a list position into a drawable id from the fragment's current collection and passes it to
 * editor.applyBackground; position 0 or below passes -1 instead.
 */
package app.editor;

import android.util.Log;

import app.text.editor.adapter.BackgroundAdapter;

/**
 * Custom implementation of BackgroundListener
 */
public class BackgroundIndexListener implements BackgroundAdapter.BackgroundListener {
    public final BackgroundFragment fragment;

    public BackgroundIndexListener(BackgroundFragment fragment) {
        this.fragment = fragment;
    }

    public void onIndexSelected(int index) {
        Log.d(BackgroundFragment.TAG, "---- index: " + index);
        if (index > 0) {
            // Reads selectedIndex at call time, so the id comes from whichever collection's tab
            // was clicked last.
            int id = fragment.items.get(fragment.selectedIndex).ids[index];
            fragment.editor.applyBackground(id);
        } else {
            this.fragment.editor.applyBackground(-1);
        }
    }
}
