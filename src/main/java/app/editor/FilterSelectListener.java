/*
 * Applies an overlay chosen from a color-adapter list. A positive index loads
 * editor.filterIds[index] with Glide and sets the decoded bitmap on the editor's overlay view.
 * Index 0 clears the overlay to transparent, and negative indices do nothing.
 */
package app.editor;

import android.graphics.Bitmap;
import android.util.Log;

import app.text.editor.adapter.ColorAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

/**
 * Custom implementation of ColorSelectListener for applying filter
 */
public class FilterSelectListener implements ColorAdapter.ColorSelectListener {

    public final ImageEditorActivityClass editor;

    public FilterSelectListener(ImageEditorActivityClass editor) {
        this.editor = editor;
    }

    @Override
    public void onColorSelected(int index) {
        Log.d(ImageEditorActivityClass.TAG, "---- filter >> index: " + index);
        if (index > 0) {
            // Glide ties the load to the editor activity's lifecycle and delivers the bitmap
            // later, not within this call.
            Glide.with(editor)
                    .asBitmap()
                    .load(this.editor.filterIds[index])
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource,
                                                    Transition<? super Bitmap> transition) {
                            // Runs on the main thread once Glide has the bitmap, which may be
                            // after later selections have already been made.
                            ImageEditorActivityClass.getOverlayView(editor).setImageBitmap(resource);
                        }
                    });
        } else if (index == 0) {
            // Remove all filter
            this.editor.overlayView.setImageResource(android.R.color.transparent);
        }
    }
}
