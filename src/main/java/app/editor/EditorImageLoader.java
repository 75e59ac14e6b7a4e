/*
 * Loads the image to be edited. doInBackground decodes imagePath, scales it so the longer side is
 * 1028 pixels, and stores it as both sourceBitmap and baseBitmap. onPostExecute shows it in the
 * preview and thumbnail views, hides the progress bar, sets edit mode 1, and wires the blur
 * seekbar. onPostExecute must follow doInBackground, because it reads the bitmap that
 * doInBackground fills.
 */
package app.editor;

import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.SeekBar;

import app.video.task.TaskProgressListener;
import app.util.BitmapUtils;

import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

/**
 * Load global resources for image editing activity, including: source bitmap, scaled down bitmap,
 * blur seekbar
 */
public class EditorImageLoader implements TaskProgressListener {

    public final String imagePath;
    public final ImageEditorActivityClass editor;

    public EditorImageLoader(ImageEditorActivityClass editor, String imagePath) {
        this.editor = editor;
        this.imagePath =  imagePath;
    }

    @Override
    public void onPostExecute() {
        // Shows editor.sourceBitmap as it is when this runs; doInBackground is what fills it.
        this.editor.previewView.setImageBitmap(this.editor.sourceBitmap);
        this.editor.thumbView.setImageBitmap(this.editor.sourceBitmap);
        this.editor.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // Setup blur seekbar
        this.editor.blurSeekBar.setMax(25);
        // The bar starts at its maximum of 25.
        this.editor.blurSeekBar.setProgress(25);
        this.editor.setEditMode(1);
        this.editor.blurSeekBar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        // Blur is applied only when the user lifts the finger, not on every
                        // progress change; a level of 0 is raised to 1, so applyBlur always gets a
                        // value from 1 to 25.
                        if (seekBar.getId() == R.id.sb_blur) {
                            int level = seekBar.getProgress();
                            if (level > 0) {
                                ImageEditorActivityClass.applyBlur(editor, level);
                            } else {
                                ImageEditorActivityClass.applyBlur(editor, 1);
                            }
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                    }
                });
    }

    @Override
    public void doInBackground(boolean cancelled) {
        // decodeFile returns null for an unreadable or undecodable file, in which case the
        // getWidth call below throws.
        this.editor.sourceBitmap = BitmapFactory.decodeFile(this.imagePath);
        int width = this.editor.sourceBitmap.getWidth();
        int height = this.editor.sourceBitmap.getHeight();
        int newWidth = 1028;
        int newHeight = 1028;

        // The longer side becomes 1028 and the other keeps the aspect ratio: 4000x3000 gives
        // 1028x771, and 3000x4000 gives 771x1028. Multiplying before dividing keeps the precision,
        // but it overflows int once a side passes about 2,089,000 pixels.
        if (width >= height) {
            newHeight = 1028 * this.editor.sourceBitmap.getHeight()
                    / this.editor.sourceBitmap.getWidth();
        } else {
            newWidth = 1028 * this.editor.sourceBitmap.getWidth()
                    / this.editor.sourceBitmap.getHeight();
        }

        this.editor.sourceBitmap = BitmapUtils.scaleBitmap(this.editor.sourceBitmap, newHeight,
                newWidth);
        // After this, baseBitmap and sourceBitmap refer to the same bitmap object.
        this.editor.baseBitmap = this.editor.sourceBitmap;
    }
}
