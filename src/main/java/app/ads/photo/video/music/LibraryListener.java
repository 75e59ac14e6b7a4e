package app.ads.photo.video.music;

import app.video.model.MediaInfo;

import com.lorlelix.photovideo.funmaker.videomakermusic.AppMusicClass;

import java.util.ArrayList;

/**
 * Hands the songs LoadSongsTask found to the music picker screen.
 */
public class LibraryListener {
    public AppMusicClass activity;

    public LibraryListener(AppMusicClass activity) {
        this.activity = activity;
    }

    /**
     * Shows the songs in the list and brings the now-playing bar in line with the player.
     */
    public void onSongsLoaded(ArrayList<MediaInfo> songs) {
        activity.songs = songs;
        activity.songAdapter.notifyDataSetChanged();
        activity.syncPlayerState();
    }
}
