/*
 * Runs the video maker screen end to end against real ffmpeg and ffprobe on the host, checking the
 * files it writes as well as its UI. setUp makes two 32x32 solid pictures in the images folder. It
 * also tells the metadata shadow that the temporary slideshow lasts 1000 ms. Each test starts the
 * maker at 0.5 s a picture and waits for the slideshow. It then drives the theme list, the name
 * dialog or the song pick. waitUntil sleeps and idles the main looper because ffmpeg reports back
 * from another thread. tearDown clears the static d_3 field, releases the shared player and
 * empties the selected media, so one test's state does not reach the next.
 */
package com.lorlelix.photovideo.funmaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ads.photo.video.music.PlayerController;
import app.core.photo.video.selection.SelectedMedia;
import app.video.model.MediaInfo;

import app.util.AppUtils;
import com.afollestad.materialdialogs.MaterialDialog;

import com.lorlelix.photovideo.funmaker.videomakermusic.AppMusicClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

/** The video maker (ChooseAudioActivity) with the machine's real ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class VideoMakerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The folders must exist before ffmpeg writes the pictures into them.
        AppUtils.makeFolders();
        // One frame each of solid red (.0.jpg) and solid blue (.1.jpg); the frame test later
        // expects the red one in the middle of the saved video.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=red:s=32x32", "-frames:v", "1", AppUtils.imagesFolder() + "/.0.jpg");
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "color=blue:s=32x32", "-frames:v", "1", AppUtils.imagesFolder() + "/.1.jpg");
        // Robolectric reads no media files: the retriever gives the slideshow as 1 s (2 x 0.5 s).
        Uri slide = Uri.fromFile(new File(AppUtils.workFolder() + "/.slide_video_tmp.mp4"));
        // The key is the data source built from the slideshow's file URI, the same path the maker
        // writes, so its duration lookup finds this entry.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, slide),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "1000");
    }

    @After
    public void tearDown() {
        // Undoes the replacement set in withoutFfmpegTheDeviceIsRefusedAndOkCloses. Without this,
        // later tests would keep its a() returning false.
        d.a.a.j.d_3 = null;
        PlayerController.getInstance().release(app, true, true);
        SelectedMedia.getInstance().setMedia(null);
    }

    @Test
    public void slideshowIsMadeFromThePicturesAndPlays() throws Exception {
        ChooseAudioActivity maker = start();

        // The view plays the slideshow the maker wrote. 1000 is the shadowed duration: 2 pictures
        // times 0.5 s.
        assertEquals(maker.slideVideoPath, shadowOf(maker.videoView).getVideoPath());
        assertTrue(maker.videoView.isPlaying());
        assertEquals(1000, maker.takeMediaDuration);
        // ffprobe prints codec, width and height as one CSV line, so the slideshow is mpeg4 at
        // 720x720 even though the pictures are 32x32.
        assertEquals("mpeg4,720,720", probe(maker.slideVideoPath, "stream=codec_name,width,height"));
    }

    @Test
    public void themeThenSaveBurnsTheFrameInAndOpensThePreview() throws Exception {
        ChooseAudioActivity maker = start();
        // Tapping theme cell 1 turns on useAudioMerge and writes that theme's frame image to
        // frameCurrentPath.
        maker.themeRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(maker.useAudioMerge);
        assertTrue(new File(maker.frameCurrentPath).exists());

        save(maker, "trip");
        // Saving with a frame runs ffmpeg in the background, so the test waits for the preview
        // start. peek leaves the intent in place for getNextStartedActivity below.
        waitUntil(() -> shadowOf(maker).peekNextStartedActivity() != null);

        String saved = AppUtils.videosFolder() + "/trip.mp4";
        Intent preview = shadowOf(maker).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), preview.getComponent().getClassName());
        assertEquals(saved, preview.getStringExtra("extra.photovideo.entity"));
        // theme_frm01 is a green border round a clear middle: the border covers the corner, the
        // first picture (red) shows in the middle.
        int[] corner = pixel(saved, 20, 20);
        int[] middle = pixel(saved, 360, 360);
        // The arrays are r, g, b. The corner must be mostly green with little red, and the middle
        // mostly red with little green.
        assertTrue(corner[1] > 150 && corner[0] < 120);
        assertTrue(middle[0] > 150 && middle[1] < 100);
    }

    @Test
    public void anEmptyNameWithAThemeSavesUnderTheAppNameWithoutSpaces() throws Exception {
        ChooseAudioActivity maker = start();
        maker.themeRecycler.findViewHolderForAdapterPosition(1).itemView.performClick();

        // An empty name falls back to PhotoVideoMaker followed by digits, with no spaces in the
        // file name.
        save(maker, "");
        waitUntil(() -> shadowOf(maker).peekNextStartedActivity() != null);

        File saved = new File(shadowOf(maker).getNextStartedActivity().getStringExtra("extra.photovideo.entity"));
        assertTrue(saved.getName().matches("PhotoVideoMaker\\d+\\.mp4"));
        assertTrue(saved.exists());
    }

    @Test
    public void saveWithoutAFrameCopiesTheVideoAndOpensThePreview() throws Exception {
        ChooseAudioActivity maker = start();

        // No wait is needed here. Without a frame, the idle inside save is enough to copy the
        // slideshow byte for byte and start the preview, and processingDialog ends up null.
        save(maker, "plain");

        String saved = AppUtils.videosFolder() + "/plain.mp4";
        assertEquals(saved, shadowOf(maker).getNextStartedActivity().getStringExtra("extra.photovideo.entity"));
        assertArrayEquals(Files.readAllBytes(Paths.get(maker.slideVideoPath)), Files.readAllBytes(Paths.get(saved)));
        assertNull(maker.processingDialog);
    }

    @Test
    public void aNameAlreadySavedIsRefused() throws Exception {
        ChooseAudioActivity maker = start();
        File taken = new File(AppUtils.videosFolder(), "taken.mp4");
        // An empty file under the wanted name makes that name already used.
        taken.createNewFile();

        MaterialDialog first = save(maker, "taken");

        // The maker toasts the taken-name message and shows a fresh name dialog. It starts nothing
        // and leaves the existing file at zero bytes.
        assertEquals(maker.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(maker).getNextStartedActivity());
        assertEquals(0, taken.length());
    }

    @Test
    public void pickedSongIsRepeatedAndMergedIntoTheVideo() throws Exception {
        String song = Environment.getExternalStorageDirectory() + "/song.mp3";
        // A 0.3 s tone is shorter than the 1 s slideshow, so it must be repeated to cover it.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=0.3", song);
        // This test goes through the real picker, so the fake provider is registered under
        // MediaStore's authority and given a row with a 300 ms duration.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        ContentValues row = new ContentValues();
        row.put("title", "Short Tune");
        row.put("artist", "Band");
        row.put("_data", song);
        row.put("duration", "300");
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        // Lets the picker's MediaPlayer prepare and play the song at 300 ms without decoding it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song), new ShadowMediaPlayer.MediaInfo(300, 0));
        ChooseAudioActivity maker = start();

        maker.findViewById(R.id.rlAddMusic).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(maker).getNextStartedActivityForResult();
        // The picker is built with the intent the maker started with request code 3. Its result is
        // handed back by hand with receiveResult.
        assertEquals(3, pick.requestCode);
        AppMusicClass picker = Robolectric.buildActivity(AppMusicClass.class, pick.intent).setup().get();
        waitUntil(() -> picker.lstSongs.getCount() == 1);
        // populateItems lays out the ListView so its first row exists and can be clicked.
        shadowOf(picker.lstSongs).populateItems();
        picker.lstSongs.getChildAt(0).performClick();
        picker.findViewById(R.id.btnApply).performClick();
        shadowOf(maker).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitForMusic(maker);

        assertEquals("Short Tune", ((TextView) maker.findViewById(R.id.txt_playesongname)).getText().toString());
        assertEquals(maker.audioVideoTmpPath, shadowOf(maker.videoView).getVideoPath());
        // One codec type per line: the result holds a video stream followed by an audio stream.
        assertEquals("video\naudio", probe(maker.audioVideoTmpPath, "stream=codec_type"));
        // The song, repeated 4 times (1.2 s) to cover the slideshow, is cut to the video's length.
        assertEquals(duration(maker.slideVideoPath), duration(maker.audioVideoTmpPath), 0.1);
        // The intermediate file at mergedPath is gone once the merge has finished.
        assertFalse(new File(maker.mergedPath).exists());
    }

    @Test
    public void aSongLongerThanTheVideoIsMergedWithoutRepeating() throws Exception {
        String song = Environment.getExternalStorageDirectory() + "/long.mp3";
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=2", song);
        ChooseAudioActivity maker = start();

        pickLongSong(maker, song);

        assertEquals(maker.audioVideoTmpPath, shadowOf(maker.videoView).getVideoPath());
        // A 2 s song covers the 1 s video, so no intermediate mergedPath is set and the audio is
        // only cut to the slideshow's length.
        assertNull(maker.mergedPath);
        assertEquals(duration(maker.slideVideoPath), duration(maker.audioVideoTmpPath), 0.1);
    }

    @Test
    public void aSecondSongReplacesTheFirstInTheVideo() throws Exception {
        String mono = Environment.getExternalStorageDirectory() + "/mono.mp3";
        String stereo = Environment.getExternalStorageDirectory() + "/stereo.mp3";
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=2", mono);
        // -ac 2 makes the second song stereo. Two channels in the result show that the second pick
        // replaced the mono merge instead of leaving it.
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=2", "-ac", "2", stereo);
        ChooseAudioActivity maker = start();

        pickLongSong(maker, mono);
        pickLongSong(maker, stereo);

        assertEquals("2", run("ffprobe", "-v", "error", "-select_streams", "a", "-show_entries", "stream=channels",
                "-of", "csv=p=0", maker.audioVideoTmpPath));
    }

    @Test
    public void aSongWhoseListEntryFailsToJoinLeavesTheScreenFree() throws Exception {
        // This path contains a space and an apostrophe. With it the merge ends in the failure
        // toast awaited below, and the progress dialog must then be closed.
        String song = Environment.getExternalStorageDirectory() + "/Don't Stop.mp3";
        run("ffmpeg", "-v", "error", "-f", "lavfi", "-i", "sine=d=0.3", song);
        ChooseAudioActivity maker = start();

        pickSong(maker, song, "300");
        waitUntil(() -> "Merge photovideo fail".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(maker.ffmpegProgressDialog.isShowing());
    }

    @Test
    public void aRecycledThemeCellKeepsItsOwnImage() throws Exception {
        // Reuses EditorTest's check on the theme list, with the cell's image view id.
        EditorTest.assertFirstRowKeepsItsImage(start().themeRecycler, R.id.iv_image_recycler);
    }

    @Test
    public void withoutFfmpegTheDeviceIsRefusedAndOkCloses() throws Exception {
        // A subclass whose a() returns false takes d_3's place before the maker starts. The
        // maker's first shown dialog then carries the device-not-supported message, and its
        // positive button finishes the screen.
        d.a.a.j.d_3 = new d.a.a.j(new d.a.a.i(app)) {
            @Override
            public boolean a() {
                return false;
            }
        };
        ChooseAudioActivity maker = start();

        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals(maker.getString(R.string.device_not_supported_message),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(maker.isFinishing());
    }

    /** Opens the maker as the duration screen does (0.5 s a picture) and waits for the slideshow. */
    private ChooseAudioActivity start() throws Exception {
        // duration_val is a string; with two pictures, "0.5" yields the 1 s slideshow that setUp's
        // metadata describes.
        Intent intent = new Intent(app, ChooseAudioActivity.class).putExtra("duration_val", "0.5");
        ChooseAudioActivity maker = Robolectric.buildActivity(ChooseAudioActivity.class, intent).setup().get();
        // The video view gets a path only once the slideshow is playing, so a non-null path marks
        // the start as done.
        waitUntil(() -> shadowOf(maker.videoView).getVideoPath() != null);
        return maker;
    }

    /** Picks a song of the given length (ms) as the picker leaves it. */
    private static void pickSong(ChooseAudioActivity maker, String song, String durationMs) {
        // Sets the song straight into SelectedMedia, skipping the picker. An OK result is then
        // returned for the intent the add-music click started.
        SelectedMedia.getInstance().setMedia(new MediaInfo(6, 0, "Band", "Tune", song, song, durationMs));
        maker.findViewById(R.id.rlAddMusic).performClick();
        shadowOf(maker).receiveResult(shadowOf(maker).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
    }

    /** Picks a song (2 s, longer than the video) and waits for its merge. */
    private static void pickLongSong(ChooseAudioActivity maker, String song) throws InterruptedException {
        pickSong(maker, song, "2000");
        // Waits until d_3.running is false and the progress dialog is closed, so a following pick
        // does not overlap this merge.
        waitUntil(() -> !d.a.a.j.d_3.running && !maker.ffmpegProgressDialog.isShowing());
    }

    /** Waits until the video with the song plays. */
    private static void waitForMusic(ChooseAudioActivity maker) throws InterruptedException {
        // audioVideoTmpPath alone is not enough; the view must also be playing that path.
        waitUntil(() -> maker.audioVideoTmpPath != null
                && maker.audioVideoTmpPath.equals(shadowOf(maker.videoView).getVideoPath()));
    }

    /** Taps done, types the name into the name dialog and presses OK; returns that dialog. */
    private static MaterialDialog save(ChooseAudioActivity maker, String name) {
        maker.findViewById(R.id.imageDone).performClick();
        // After the done tap, the latest dialog is the name dialog. Setting its input and clicking
        // its positive button acts as typing the name and pressing OK.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.input.setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    /** Runs the main looper until done (ffmpeg reports from its own thread), at most 20 s. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 1000 tries of 20 ms cap the wait at about 20 s. The assert after the loop fails the test
        // if done never became true.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String run(String... command) throws Exception {
        // Standard error is merged into the output, so it appears in the assertion message when
        // the exit code is not 0.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Reading all output before waitFor keeps the process from blocking on a full pipe.
        String output = new String(process.getInputStream().readAllBytes()).trim();
        assertEquals(output, 0, process.waitFor());
        return output;
    }

    private static String probe(String file, String entries) throws Exception {
        // csv=p=0 prints bare values without section names, for example "mpeg4,720,720" for one
        // video stream.
        return run("ffprobe", "-v", "error", "-show_entries", entries, "-of", "csv=p=0", file);
    }

    private static double duration(String file) throws Exception {
        // format=duration prints seconds as a decimal, for example 1.000000 for the slideshow.
        return Double.parseDouble(probe(file, "format=duration"));
    }

    /** The colour (r, g, b) at x, y of a video's first frame. */
    private static int[] pixel(String video, int x, int y) throws Exception {
        // crop=1:1:x:y keeps one pixel of the first frame as rgb24 raw video on stdout, so the
        // output is three bytes.
        Process process = new ProcessBuilder("ffmpeg", "-v", "error", "-i", video, "-frames:v", "1",
                "-vf", "format=rgb24,crop=1:1:" + x + ":" + y, "-f", "rawvideo", "-pix_fmt", "rgb24", "-").start();
        byte[] rgb = process.getInputStream().readAllBytes();
        process.waitFor();
        // & 255 turns Java's signed bytes into 0 to 255 values.
        return new int[]{rgb[0] & 255, rgb[1] & 255, rgb[2] & 255};
    }

}
