package app.ads.photo.video;

import com.lorlelix.photovideo.funmaker.R;

/**
 * Styleable attribute arrays read by custom views.
 */
public class StyleIds {
    /**
     * AudioPlayPauseView's attributes; index 0 is showCircle.
     */
    public static final int[] PlayPause = {R.attr.showCircle};
}
