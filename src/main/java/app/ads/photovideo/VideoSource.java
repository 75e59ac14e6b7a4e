package app.ads.photovideo;

import app.video.list.RecyclerClickHelper;

import com.lorlelix.photovideo.funmaker.VideosActivity;

/**
 * The RecyclerClickHelper host of My Creation: carries the activity whose openVideo a row tap calls.
 */
public class VideoSource implements RecyclerClickHelper.ActivityHost {
    public final VideosActivity activity;

    public VideoSource(VideosActivity activity) {
        this.activity = activity;
    }
}
