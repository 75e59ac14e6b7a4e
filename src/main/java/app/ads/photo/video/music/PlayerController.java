package app.ads.photo.video.music;

import android.content.Context;
import android.media.MediaPlayer;

import app.video.model.MediaInfo;

import java.io.IOException;

/**
 * Plays the picked song with a MediaPlayer; one instance shared by every screen.
 */
public class PlayerController {
    public static PlayerController instance;

    public MediaPlayer player;
    /**
     * A player prepared for the next song; nothing prepares one here, so it stays null.
     */
    public MediaPlayer secondPlayer;
    /**
     * True while nothing plays, including before the first song.
     */
    public boolean paused = true;
    public int sortMode;
    public long groupId;
    public boolean hadQueue;
    public int queueIndex;

    public static PlayerController getInstance() {
        if (instance == null)
            instance = new PlayerController();
        return instance;
    }

    /**
     * Resumes the current song, or starts the given one from its file (path) and makes it
     * PlaybackQueue.current.
     */
    public void play(MediaInfo song) {
        if (song != PlaybackQueue.current || player == null) {
            if (player != null)
                player.release();
            player = new MediaPlayer();
            try {
                player.setDataSource(song.path);
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
                player.release();
                player = null;
                return;
            }
            PlaybackQueue.current = song;
        }
        player.start();
        paused = false;
    }

    public void pause(MediaInfo song) {
        if (player != null)
            player.pause();
        paused = true;
    }

    public MediaInfo getCurrentSong() {
        return PlaybackQueue.current;
    }

    /**
     * Frees the player (releasePlayer) and forgets the current song and queue (clearQueue).
     */
    public void release(Context context, boolean releasePlayer, boolean clearQueue) {
        if (releasePlayer && player != null) {
            player.release();
            player = null;
            paused = true;
        }
        if (clearQueue) {
            PlaybackQueue.current = null;
            PlaybackQueue.items.clear();
            PlaybackQueue.savedItems.clear();
        }
    }
}
