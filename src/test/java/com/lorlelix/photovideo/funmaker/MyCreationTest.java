/*
 * Exercises the saved-videos list, its overflow-menu delete flow and the preview screen's sharing
 * under Robolectric. Each test creates empty files in the app's videos folder with chosen
 * modification times, then starts the list activity. It waits for the loader to attach an adapter
 * and forces a 1080x1920 layout so RecyclerView has child rows to click. Menu picks and dialog
 * presses go through Robolectric's latest-popup and latest-dialog shadows. The main looper is
 * idled after each so posted work has run before the assertions.
 */
package com.lorlelix.photovideo.funmaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {
    /**
     * The app's videos folder, created again in setUp before every test.
     */
    private File dir;

    @Before
    public void setUp() {
        dir = new File(AppUtils.videosFolder());
        dir.mkdirs();
    }

    /**
     * The file stays empty. setLastModified gives it the time the list sorts by.
     */
    private File save(String name, long modified) throws IOException {
        File file = new File(dir, name);
        file.createNewFile();
        file.setLastModified(modified);
        return file;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts My Creation and waits (bounded) for VideoLoader's what=100 to fill the list. */
    private VideosActivity startList() throws InterruptedException {
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class).setup().get();
        // Polls up to 500 times at 10 ms (about 5 s) for the adapter, which the loader sets only
        // once loading has finished.
        for (int i = 0; i < 500 && activity.recyclerView.getAdapter() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // Without an explicit measure and layout RecyclerView creates no children, and getChildAt
        // in the tests would return null.
        layout(activity.recyclerView);
        return activity;
    }

    private static void layout(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        idle();
    }

    /** Opens the row's overflow menu and picks the item at index (0 share, 1 delete). */
    private static void pickMenu(RecyclerView rv, int row, int index) {
        rv.getChildAt(row).findViewById(R.id.overflow).performClick();
        idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content may be the ListView itself or a container holding one under
        // android.R.id.list, so both shapes are handled.
        ListView list = popup.getContentView() instanceof ListView
                ? (ListView) popup.getContentView()
                : (ListView) popup.getContentView().findViewById(android.R.id.list);
        // No row view is passed; position and id are both the menu index.
        list.performItemClick(null, index, index);
        idle();
    }

    private static void pressDialog(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(which).performClick();
        idle();
    }

    @Test
    public void savedVideosAreListedNewestFirstAndTapOpensPreview() throws Exception {
        // .work.mp4 has the latest time but starts with a dot, and it must not be listed, so
        // exactly two entries are expected, newer before older.
        File older = save("older.mp4", 1_000_000_000L);
        File newer = save("newer.mp4", 2_000_000_000L);
        save(".work.mp4", 3_000_000_000L);
        // Only newer gets a duration: 65000 ms shows as 1:05. older has no metadata and its
        // durationMs ends up as the string "0".
        ShadowMediaMetadataRetriever.addMetadata(newer.getAbsolutePath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");

        VideosActivity activity = startList();

        assertEquals(2, activity.videoPaths.size());
        assertEquals(newer.getAbsolutePath(), activity.videoPaths.get(0).path);
        assertEquals(older.getAbsolutePath(), activity.videoPaths.get(1).path);
        View first = activity.recyclerView.getChildAt(0);
        assertEquals("newer", ((TextView) first.findViewById(R.id.title)).getText().toString());
        assertEquals("1:05", ((TextView) first.findViewById(R.id.count)).getText().toString());
        assertEquals("0", activity.videoPaths.get(1).durationMs);
        assertEquals(View.GONE, activity.notFoundText.getVisibility());

        // The row tap opens VideoPreview, passing the file's absolute path in the entity extra.
        first.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPreview.class.getName(), started.getComponent().getClassName());
        assertEquals(newer.getAbsolutePath(), started.getStringExtra("extra.photovideo.entity"));
    }

    @Test
    public void deleteAsksFirstCancelKeepsOkRemovesAndShowsEmptyState() throws Exception {
        File video = save("only.mp4", 1_000_000_000L);
        VideosActivity activity = startList();

        // Menu index 1 is delete. On this first pass the negative button is pressed, so the file
        // and its row must remain; the second pass presses positive.
        pickMenu(activity.recyclerView, 0, 1);
        pressDialog(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(video.exists());
        assertEquals(1, activity.recyclerView.getAdapter().getItemCount());

        pickMenu(activity.recyclerView, 0, 1);
        pressDialog(AlertDialog.BUTTON_POSITIVE);
        assertFalse(video.exists());
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        // With the last row gone, the not-found text replaces the empty list.
        assertEquals(View.VISIBLE, activity.notFoundText.getVisibility());
    }

    @Test
    public void previewSharesThroughChooserWithProviderUriOrToastsWhenAppMissing() throws Exception {
        File video = save("clip.mp4", 1_000_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPreview.class)
                .putExtra("extra.photovideo.entity", video.getAbsolutePath());
        VideoPreview preview = Robolectric.buildActivity(VideoPreview.class, intent).setup().get();

        // The chooser wraps a send intent whose stream is a content URI under the app's provider
        // authority, not a file path.
        preview.findViewById(R.id.btnShareMore).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.lorlelix.photovideo.funmaker.provider", stream.getAuthority());

        // Nothing under Robolectric handles this button's share target, so the preview shows this
        // toast instead of starting an activity.
        preview.findViewById(R.id.btnShareWhatsApp).performClick();
        assertEquals("Required application is not available to share video",
                ShadowToast.getTextOfLatestToast());
    }
}
