package com.lorlelix.photovideo.funmaker.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The video player view of the maker and the preview: a VideoView that can also be released by
 * name.
 */
public class UniversalViewVideo extends VideoView {

    public UniversalViewVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Stops playback and frees the player. */
    public void release() {
        stopPlayback();
    }

    /** Same as release(). */
    public void releasePlayer() {
        release();
    }
}
