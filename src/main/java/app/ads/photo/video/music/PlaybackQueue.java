package app.ads.photo.video.music;

import app.video.model.MediaInfo;

import java.util.ArrayList;

/**
 * The songs queued for playback and the one playing now.
 */
public class PlaybackQueue {
    public static MediaInfo current;
    public static ArrayList<MediaInfo> items = new ArrayList<MediaInfo>();
    public static ArrayList<MediaInfo> savedItems = new ArrayList<MediaInfo>();
}
