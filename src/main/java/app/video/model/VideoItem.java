/*
 * Holds one saved video's title, file path, duration in milliseconds as text, and date added.
 */
package app.video.model;

public class VideoItem {
    public String title;
    public String durationMs;
    public String path;
    public long dateAdded;
}
