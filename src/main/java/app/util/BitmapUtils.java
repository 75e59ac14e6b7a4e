package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Bitmap helpers of the photo editor: scaling, blurring and laying one picture over another.
 */
public class BitmapUtils {

    public static Bitmap scaleBitmap(Bitmap bitmap, int height, int width) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * A new bitmap the size of overlay: background stretched over it, overlay drawn on top.
     */
    public static Bitmap mergeBitmaps(Bitmap background, Bitmap overlay) {
        Bitmap merged = Bitmap.createBitmap(overlay.getWidth(), overlay.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(merged);
        canvas.drawBitmap(background, null, new Rect(0, 0, merged.getWidth(), merged.getHeight()), null);
        canvas.drawBitmap(overlay, 0, 0, null);
        return merged;
    }

    /**
     * Blurs by shrinking the picture by level + 1 and stretching it back with filtering, so a
     * higher level (1..25) gives a softer picture.
     */
    public static Bitmap blur(Bitmap bitmap, int level) {
        Bitmap small = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / (level + 1)),
                Math.max(1, bitmap.getHeight() / (level + 1)), true);
        return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
    }
}
