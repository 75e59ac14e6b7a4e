/*
 * Loads the typeface at asset path font/ plus owner.fonts[position] and sets it on
 * owner.textInput.
 */
package app.editor;

import android.graphics.Typeface;

import app.text.editor.adapter.ColorAdapter;

/**
 * Custom implementation of ColorSelectListener for changing font of text
 */
public class FontListener implements ColorAdapter.ColorSelectListener {
    public final AddTextFragment owner;

    public FontListener(AddTextFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onColorSelected(int position) {
        String font = this.owner.fonts[position];
        // position must lie within fonts, and the asset must exist, or this throws.
        Typeface typeface = Typeface.createFromAsset(this.owner.getActivity().getAssets(),
                "font/" + font);

        this.owner.textInput.setTypeface(typeface);
    }
}
