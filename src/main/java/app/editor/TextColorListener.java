/*
 * Treats the value given to onColorSelected as a color int, not a list position, and sets it as
 * the text color of textInput.
 */
package app.editor;

import app.text.editor.adapter.ColorAdapter;

/**
 * Custom implementation of ColorSelectListener for changing text color
 */
public class TextColorListener implements ColorAdapter.ColorSelectListener {
    public final AddTextFragment owner;

    public TextColorListener(AddTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int color) {
        this.owner.textInput.setTextColor(color);
        // Requests a redraw so the new color shows.
        this.owner.textInput.invalidate();
    }

}
