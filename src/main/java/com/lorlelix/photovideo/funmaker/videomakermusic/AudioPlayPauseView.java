/*
 * Draws a round play/pause button: onDraw fills a circle in currentColor and paints a
 * PlayPauseIcon drawable over it, and on Lollipop and later the view is clipped to an oval.
 * animateToPause and animateToPlay set pauseState on the view and the icon. They then run a 200ms
 * decelerating AnimatorSet that animates currentColor through colorProperty together with the
 * icon's own animator. Each call cancels the set left running by the previous call, so quick
 * toggles never run two sets at once.
 */
package com.lorlelix.photovideo.funmaker.videomakermusic;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Property;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import app.ads.photo.video.StyleIds;
import app.ads.photo.video.music.PlayPauseIcon;

import com.lorlelix.photovideo.funmaker.R;

/**
 * This class provides support for play/pause view
 */
public class AudioPlayPauseView extends FrameLayout {

    /**
     * Flag to display circle with icon.
     */
    public boolean showCircle = true;
    /**
     * Paint used to draw the background circle.
     */
    public final Paint circlePaint = new Paint();
    /**
     * Current color displayed by view.
     */
    public int currentColor;
    /**
     * Animator used to animate play/pause.
     */
    public AnimatorSet animatorSet;
    /**
     * Play color.
     */
    public final int playColor;
    /**
     * Pause color.
     */
    public final int pauseColor;
    /**
     * Play pause icon.
     */
    public final PlayPauseIcon playPauseIcon;
    /**
     * Width of view.
     */
    public int width;
    /**
     * Height of view.
     */
    public int height;
    /**
     * Play pause state.
     * pause -> true
     * play -> false
     */
    public boolean pauseState;

    /**
     * Color property to animate color.
     */
    public static final Property<AudioPlayPauseView, Integer> colorProperty = new Property<AudioPlayPauseView, Integer>(Integer.class, "color") {

        @Override
        public void set(AudioPlayPauseView object, Integer value) {
            // Goes through setColor, which invalidates, so every animation frame redraws the
            // circle.
            object.setColor(value);
        }

        @Override
        public Integer get(AudioPlayPauseView object) {
            return object.getColor();
        }

    };

    /**
     * Animate state to pause.
     */
    public void animateToPause() {
        // Cancelling first stops an earlier play animation from finishing after this one and
        // overriding its colour or icon.
        if (animatorSet != null)
            animatorSet.cancel();

        animatorSet = new AnimatorSet();

        // Color animator
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, colorProperty, pauseColor);
        // pauseState changes at once, before the animation runs, not when it ends.
        pauseState = true;
        // ArgbEvaluator blends each colour channel separately; without it ofInt would step through
        // the packed integer and show unrelated colours midway.
        colorAnimator.setEvaluator(new ArgbEvaluator());

        //set background drawable state to pause
        playPauseIcon.pauseState = pauseState;
        Animator playPauseAnimator = playPauseIcon.createAnimator();
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.playTogether(colorAnimator, playPauseAnimator);
        animatorSet.start();
    }

    /**
     * Animate state to play.
     */
    public void animateToPlay() {
        if (animatorSet != null)
            animatorSet.cancel();

        animatorSet = new AnimatorSet();

        // Color animator
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(this, colorProperty, playColor);
        pauseState = false;
        colorAnimator.setEvaluator(new ArgbEvaluator());

        //set background drawable state to play
        playPauseIcon.pauseState = pauseState;
        Animator playPauseAnimator = playPauseIcon.createAnimator();

        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.setDuration(200);
        animatorSet.playTogether(colorAnimator, playPauseAnimator);
        animatorSet.start();
    }

    @SuppressLint("CustomViewStyleable")
    public AudioPlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A FrameLayout skips onDraw unless this flag is cleared, so without it neither the circle
        // nor the icon would be painted.
        setWillNotDraw(false);

        final TypedValue value = new TypedValue();
        // With resolveRefs true, references are followed, so value.data holds the final colour
        // integer.
        context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        currentColor = value.data;

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);

        playPauseIcon = new PlayPauseIcon(context);
        // With the view as its callback, the icon's invalidations reach this view, and
        // verifyDrawable accepts the icon so they cause a redraw.
        playPauseIcon.setCallback(this);
        // Both the play and pause colours are the theme's colorAccent.
        playColor = value.data;
        pauseColor = playColor;

        TypedArray a = context.obtainStyledAttributes(attrs, StyleIds.PlayPause);
        // Index 0 is the first attribute in StyleIds.PlayPause; it defaults to showing the circle.
        showCircle = a.getBoolean(0, showCircle);
        a.recycle();
    }

    /**
     * Returns current color.
     * @return current color
     */
    private int getColor() {
        return currentColor;
    }

    /**
     * Set color.
     * @param color color
     */
    private void setColor(int color) {
        currentColor = color;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        circlePaint.setColor(currentColor);

        // The circle fits the shorter side: a 120x100 view gets radius 50 centred at (60, 50).
        float radius = Math.min(width, height) / 2f;
        if (showCircle)
            canvas.drawCircle(width / 2f, height / 2f, radius, circlePaint);
        playPauseIcon.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The icon is stretched over the whole view, and the size is cached for onDraw.
        playPauseIcon.setBounds(0, 0, w, h);
        width = w;
        height = h;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The oval outline together with setClipToOutline crops the view's drawing and
            // children to a circle.
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        outline.setOval(0, 0, view.getWidth(), view.getHeight());
                    }
                }
            });
            setClipToOutline(true);
        }
    }

    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        return who == playPauseIcon || super.verifyDrawable(who);
    }
}
