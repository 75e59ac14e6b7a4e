package com.lorlelix.photovideo.funmaker.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

/**
 * The play/pause and seek bar placed in the layout under a UniversalViewVideo.
 */
public class VideoUniversalMediaController extends MediaController {

    public VideoUniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
