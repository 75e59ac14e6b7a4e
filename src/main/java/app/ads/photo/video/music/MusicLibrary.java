package app.ads.photo.video.music;

/**
 * The song library shared by every launch of the music picker, and the listener that receives
 * the loaded songs.
 */
public class MusicLibrary {
    public static MusicLibrary instance;
    public static LibraryListener listener;

    /**
     * Which part of the library a load covers.
     */
    public enum SortMode {
        All
    }

    /**
     * Formats a length in seconds as m:ss, e.g. 61 gives "1:01".
     */
    public static String formatDuration(long seconds) {
        return (seconds / 60) + (seconds % 60 < 10 ? ":0" : ":") + (seconds % 60);
    }
}
