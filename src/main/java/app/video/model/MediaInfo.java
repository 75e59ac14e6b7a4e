/*
 * Holds metadata for one media entry. The full constructor keeps the raw duration text in
 * durationMs and derives whole seconds from it: "125500" gives "125", and a null or empty duration
 * gives "0".
 */
package app.video.model;

import android.text.TextUtils;

public class MediaInfo {
    public int audioId;
    public String artist;
    public String title;
    public String filePath;
    public String path;
    public String durationSeconds;
    public String durationMs;
    public int count;
    public float rating = 0f;

    public MediaInfo() { }

    public MediaInfo(int audioId, int count, String artist, String title
        , String filePath, String path, String duration) {
        this.audioId = audioId;
        this.artist = artist;
        this.title = title;
        this.filePath = filePath;
        this.path = path;
        this.durationSeconds = TextUtils.isEmpty(duration) ? "0" : String.valueOf(Long.valueOf(duration) / 1000);
        this.durationMs = duration;
    }
}
