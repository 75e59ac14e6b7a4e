/*
 * Drives the music picker activity under Robolectric against a fake media provider filled with
 * real tone files made by ffmpeg. Each song is written to external storage and registered with
 * ShadowMediaPlayer so it can play without being decoded. It is then inserted as a MediaStore
 * audio row. The first test waits for the activity's background load to fill its songs list. It
 * then checks the rows, that a tapped row is selected and plays, the play/pause toggle, and what
 * Apply returns and releases. The second test checks that back gives a cancelled result.
 * SelectedMedia and PlayerController are read through their getInstance accessors after the
 * clicks.
 */
package com.lorlelix.photovideo.funmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import app.ads.photo.video.music.PlayerController;
import app.core.photo.video.selection.SelectedMedia;

import com.lorlelix.photovideo.funmaker.videomakermusic.AppMusicClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {

    /** Writes a one-second tone with ffmpeg and adds it to MediaStore as a song. */
    private String addSong(FakeMediaStore store, String title, String artist) throws Exception {
        // Spaces become underscores, so "Song A" is stored as Song_A.wav directly under the
        // external storage root. mkdirs makes sure that folder exists before ffmpeg writes into
        // it.
        File file = new File(Environment.getExternalStorageDirectory(), title.replace(' ', '_') + ".wav");
        file.getParentFile().mkdirs();
        // The lavfi source makes a one-second 440 Hz sine. -y overwrites a file left by an earlier
        // run, and inheritIO lets ffmpeg's errors show in the test output.
        Process p = new ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi",
                "-i", "sine=frequency=440:duration=1", file.getPath()).inheritIO().start();
        // A non-zero exit means no usable file was written, so the test stops here rather than
        // failing later on an empty list.
        assertEquals(0, p.waitFor());
        // Robolectric's MediaPlayer does not read the file. This entry gives the path a 1000 ms
        // duration and no preparation delay, so prepare and start succeed.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Media.TITLE, title);
        values.put(MediaStore.Audio.Media.ARTIST, artist);
        values.put(MediaStore.Audio.Media.DATA, file.getPath());
        // 1000 ms is what the row later shows as 0:01.
        values.put(MediaStore.Audio.Media.DURATION, 1000L);
        values.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        store.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    @Test
    public void listsSongsPlaysPausesAndApplies() throws Exception {
        // The provider is registered under the "media" authority before the activity is built, so
        // the activity's MediaStore queries reach it from the first load.
        FakeMediaStore store = Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        String path = addSong(store, "Song A", "Artist A");
        addSong(store, "Song B", "Artist B");

        ActivityController<AppMusicClass> controller = Robolectric.buildActivity(AppMusicClass.class).setup();
        AppMusicClass activity = controller.get();
        // Songs arrive off the main thread. The loop sleeps and drains the main looper up to 100
        // times (about 2 s) until both are in; the extra idle after it runs any list update posted
        // after the last check.
        for (int i = 0; i < 100 && activity.songs.size() < 2; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, activity.lstSongs.getChildCount());

        View row = activity.lstSongs.getChildAt(0);
        assertEquals("Song A", ((TextView) row.findViewById(R.id.inflate_allsong_textsongname)).getText().toString());
        // 1000 ms is formatted as minutes:seconds, 0:01, and joined to the artist with " | ".
        assertEquals("0:01 | Artist A",
                ((TextView) row.findViewById(R.id.inflate_allsong_textsongArtisName_duration)).getText().toString());

        // One tap both selects the song in SelectedMedia and starts playback, which flips the
        // bottom bar button into its pause state.
        row.performClick();
        PlayerController player = PlayerController.getInstance();
        assertSame(activity.songs.get(0), SelectedMedia.getInstance().getMedia());
        assertEquals(path, SelectedMedia.getInstance().getMedia().filePath);
        assertEquals("Song A", activity.txt_playesongname.getText().toString());
        assertTrue(player.player.isPlaying());
        assertTrue(activity.bottombar_play.pauseState);

        // The button toggles on each click: pause, then resume, then pause again, so Apply below
        // runs with the player paused.
        activity.bottombar_play.performClick();
        assertTrue(player.paused);
        assertFalse(player.player.isPlaying());
        assertFalse(activity.bottombar_play.pauseState);
        activity.bottombar_play.performClick();
        assertTrue(player.player.isPlaying());
        activity.bottombar_play.performClick();

        activity.findViewById(R.id.btnApply).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("Song A", SelectedMedia.getInstance().getMedia().title);
        // Apply while paused frees the player and forgets the song.
        assertNull(player.player);
        assertNull(player.getCurrentSong());
    }

    @Test
    public void backReturnsCanceled() {
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        AppMusicClass activity = Robolectric.buildActivity(AppMusicClass.class).setup().get();
        activity.imageback.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
