package app.video.model;

import android.text.TextUtils;

public class MediaInfo {
    public int width;
    public String title;
    public String album;
    public String artist;
    public String path;
    public String durationSeconds;
    public String durationMs;
    public int count;
    public float rating = 0f;

    public MediaInfo() { }

    /**
     * countPosition is stored in width and table in album.
     */
    public MediaInfo(int countPosition, int count, String title, String table
        , String author, String path, String duration) {
        this.width = countPosition;
        this.title = title;
        this.album = table;
        this.artist = author;
        this.path = path;
        // Null or empty gives "0". Otherwise whole seconds, truncated: "61500" gives "61".
        // Non-numeric text throws NumberFormatException.
        this.durationSeconds = TextUtils.isEmpty(duration) ? "0" : String.valueOf(Long.valueOf(duration) / 1000);
        this.durationMs = duration;
    }
}
