package app.ads.photo.video.music;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Property;

/**
 * The play triangle / pause bars icon of AudioPlayPauseView, morphing from one to the other.
 */
public class PlayPauseIcon extends Drawable {
    /**
     * State the next createAnimator() moves to: true shows the pause bars, false the play
     * triangle.
     */
    public boolean pauseState;
    /**
     * 0 draws the play triangle, 1 the pause bars.
     */
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path path = new Path();

    public static final Property<PlayPauseIcon, Float> progressProperty = new Property<PlayPauseIcon, Float>(Float.class, "progress") {
        @Override
        public void set(PlayPauseIcon object, Float value) {
            object.progress = value;
            object.invalidateSelf();
        }

        @Override
        public Float get(PlayPauseIcon object) {
            return object.progress;
        }
    };

    public PlayPauseIcon(Context context) {
        paint.setColor(context.getResources().getColor(android.R.color.white));
    }

    /**
     * Animates the icon from its current shape to the one pauseState names.
     */
    public Animator createAnimator() {
        return ObjectAnimator.ofFloat(this, progressProperty, pauseState ? 1f : 0f);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The icon takes the middle half of the view.
        float size = Math.min(bounds.width(), bounds.height()) / 2f;
        float left = bounds.centerX() - size / 2, top = bounds.centerY() - size / 2;
        float p = progress;
        // Each half is a quad: the play triangle split down the middle, or a pause bar.
        float barWidth = size / 3;
        float leftRight = lerp(size / 2, barWidth, p);
        float rightLeft = lerp(size / 2, size - barWidth, p);
        float midTop = lerp(size / 4, 0, p), midBottom = lerp(size * 3 / 4, size, p);
        float tipTop = lerp(size / 2, 0, p), tipBottom = lerp(size / 2, size, p);
        path.reset();
        path.moveTo(left, top);
        path.lineTo(left + leftRight, top + midTop);
        path.lineTo(left + leftRight, top + midBottom);
        path.lineTo(left, top + size);
        path.close();
        path.moveTo(left + rightLeft, top + midTop);
        path.lineTo(left + size, top + tipTop);
        path.lineTo(left + size, top + tipBottom);
        path.lineTo(left + rightLeft, top + midBottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    private static float lerp(float from, float to, float t) {
        return from + (to - from) * t;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
