/*
 * A background-task callback for one edit step. doInBackground draws captureView into a new bitmap
 * and merges it into editor.resultBitmap. onPostExecute then saves that bitmap and hides the
 * processing dialog. It opens VideoDurationActivity when currentIndex equals itemList.size(), and
 * otherwise moves on through showNextStep.
 */
package app.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.video.task.TaskProgressListener;
import app.util.BitmapUtils;

import com.lorlelix.photovideo.funmaker.VideoDurationActivity;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

/**
 * Custom implementation of TaskProgressListener for callback action after image processing
 */
public class EditorActionCallback implements TaskProgressListener {

    public final ImageEditorActivityClass editor;

    public EditorActionCallback(ImageEditorActivityClass editor) {
        this.editor = editor;
    }

    @Override
    public void onPostExecute() {
        this.editor.saveResultBitmap(this.editor.resultBitmap);
        this.editor.hideProcessingDialog();
        // The duration screen opens only when currentIndex has reached exactly itemList.size();
        // every other value goes to the next step.
        if (this.editor.currentIndex == this.editor.itemList.size()) {
            Intent intent = new Intent(editor, VideoDurationActivity.class);
            editor.startActivity(intent);

            // The interstitial is only attempted when the network is available.
            if (editor.isNetworkAvailable(editor)) {
                editor.showInterstitial();
            }
        } else {
            this.editor.showNextStep(); //show next step
        }
    }

    @Override
    public void doInBackground(boolean cancelled) {
        // The bitmap takes its width from captureWidthView and its height from captureView; both
        // must be laid out with a non-zero size, or createBitmap throws.
        Bitmap capture = Bitmap.createBitmap(this.editor.captureWidthView.getWidth(),
                this.editor.captureView.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(capture);
        this.editor.captureView.draw(canvas);
        // The captured view is merged into resultBitmap, which onPostExecute saves as it stands
        // when called.
        this.editor.resultBitmap = BitmapUtils.mergeBitmaps(this.editor.resultBitmap, capture);
    }
}
