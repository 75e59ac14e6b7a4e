/*
 * Runs ImageEditorActivityClass under Robolectric on small blank PNGs written to external storage.
 * open() starts the editor with the photo paths and waits for the progress bar to hide, and done()
 * taps Done and waits for currentIndex to move on. The tests check which .N.jpg files end up in
 * AppUtils.imagesFolder(), when VideoDurationActivity is started, and that each edit shows in the
 * saved picture's draw record. They also check that a recycled list or grid cell keeps its own
 * image when another row's load ends late.
 */
package com.lorlelix.photovideo.funmaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.sticker.grid.StickerAdapter;

import com.bumptech.glide.Glide;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

import app.util.AppUtils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric's default (legacy) graphics keep no pixels but record what is drawn into a bitmap:
 * the saved picture's record names the photo file and the drawables laid over it. Drawn text is
 * not recorded, so the text case checks the text on the picture area when it is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    /**
     * Writes an empty 300x100 PNG. Its file name is what the draw record of the decoded photo
     * mentions, so tests can check which photo is shown.
     */
    private static String photo(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /**
     * Polls up to 300 times. Each round sleeps 10 ms of real time so background loads can
     * progress, then advances the main looper 100 ms of fake time. The final assert fails once
     * about three real seconds pass without the condition.
     */
    private static void waitFor(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    private static ImageEditorActivityClass start(String... paths) throws Exception {
        return open(paths).get();
    }

    /**
     * setup() runs onCreate, which clears the folder and starts loading the first photo. The test
     * waits until the progress bar is GONE, its sign that the photo is shown.
     */
    private static ActivityController<ImageEditorActivityClass> open(String... paths) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageEditorActivityClass.class)
                .putStringArrayListExtra("photo_id_list", new ArrayList<>(Arrays.asList(paths)));
        ActivityController<ImageEditorActivityClass> controller = Robolectric.buildActivity(ImageEditorActivityClass.class, intent).setup();
        waitFor(() -> controller.get().progressBar.getVisibility() == View.GONE);
        return controller;
    }

    /** Taps and lets the screen settle (and the text panel's 500 ms tap guard pass). */
    private static void tap(View view) {
        // Idling one second of fake time runs posted and delayed main-thread work, such as the 500
        // ms guard.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void addSticker(ImageEditorActivityClass editor) {
        tap(editor.findViewById(R.id.btn_sticker));
        // The first page of the sticker pager is a GridView. An item click on its cell 0 adds that
        // sticker to the picture, heart_sticker1 in the record check below.
        GridView stickers = (GridView) editor.stickerPager.viewPager.getChildAt(0);
        stickers.performItemClick(stickers.getChildAt(0), 0, 0);
    }

    /** Taps Done and waits until the picture is saved and the next photo (if any) is shown. */
    private static void done(ImageEditorActivityClass editor) throws Exception {
        // Read before the click, because saving increments currentIndex. For the last photo
        // nothing further loads, so only the index is awaited; otherwise the next photo's load
        // must also end.
        int next = editor.currentIndex + 1;
        editor.findViewById(R.id.btn_done).performClick();
        waitFor(() -> editor.currentIndex == next && (next == editor.itemList.size()
                || editor.progressBar.getVisibility() == View.GONE));
    }

    /** Runs the main looper for a second of real time, so an image load that was started ends. */
    private static void settle() throws InterruptedException {
        // About a second of real time, 100 rounds of a 10 ms sleep plus an idle. This lets a
        // background decode finish and post its result to the cell.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Rebinds the list's first row to its last row and straight back, as fast scrolling does. */
    static void assertFirstRowKeepsItsImage(RecyclerView list, int imageId) throws Exception {
        // Binding the same holder to the last position and back to 0 reuses one cell view for two
        // rows in quick succession.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(0);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertCellKeepsItsImage(row.itemView.findViewById(imageId), adapter.getItemCount() - 1,
                position -> adapter.bindViewHolder(row, position));
    }

    /** The late image of the row bound in between (not loaded yet) must not land in the cell. */
    private static void assertCellKeepsItsImage(ImageView image, int other, IntConsumer bind) throws Exception {
        // Glide's memory cache is emptied so the other row's image cannot be set at once from
        // memory while binding. Its load is then still pending when the cell is bound back to row
        // 0.
        waitFor(() -> image.getDrawable() != null);
        Glide.get(image.getContext()).clearMemory();
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        bind.accept(other);
        bind.accept(0);
        settle();
        // assertSame checks identity. The cell must still hold the very bitmap it showed before,
        // not the late result of the other row nor a new decode.
        assertSame(shown, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    private static String drawn(Bitmap bitmap) {
        // Robolectric's shadow bitmap describes what was drawn into it, including source file
        // names and drawable resource names.
        return shadowOf(bitmap).getDescription();
    }

    /** Edits a one-photo set and taps Done: the record of the saved picture. */
    private static String savedPicture(Consumer<ImageEditorActivityClass> edit) throws Exception {
        // Each call starts a fresh editor, whose onCreate clears the folder. So .0.jpg exists only
        // if this Done saved it. resultBitmap is the layer Done draws the capture over, so its
        // record holds every layer.
        ImageEditorActivityClass editor = start(photo("photo.png"));
        edit.accept(editor);
        done(editor);
        assertTrue(new File(AppUtils.imagesFolder(), ".0.jpg").exists());
        return drawn(editor.resultBitmap);
    }

    @Test
    public void twoPhotosBecomeTwoPicturesThenTheDurationList() throws Exception {
        // An earlier set's picture, placed before the editor starts, must be removed by the folder
        // clearing in onCreate.
        new File(AppUtils.imagesFolder()).mkdirs();
        new File(AppUtils.imagesFolder(), ".7.jpg").createNewFile();
        ImageEditorActivityClass editor = start(photo("first.png"), photo("second.png"));
        assertFalse("an earlier set's picture is gone", new File(AppUtils.imagesFolder(), ".7.jpg").exists());
        // The preview's record names first.png, so the first path of the list was loaded first.
        assertTrue(drawn(((BitmapDrawable) editor.previewView.getDrawable()).getBitmap()).contains("first.png"));
        addSticker(editor);

        done(editor);
        // One photo is still left, so the first Done starts no activity.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertTrue(drawn(((BitmapDrawable) editor.previewView.getDrawable()).getBitmap()).contains("second.png"));
        // Only the three layers remain: showNextStep removed the sticker added on the first photo.
        assertEquals("the sticker stayed on the first picture", 3, editor.captureView.getChildCount());
        done(editor);
        assertEquals(VideoDurationActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());

        // File.list gives no order, so the names are sorted before comparing. Exactly one picture
        // per index is expected.
        String[] names = new File(AppUtils.imagesFolder()).list();
        Arrays.sort(names);
        assertArrayEquals(new String[]{".0.jpg", ".1.jpg"}, names);
    }

    @Test
    public void doneAgainAfterBackFromTheDurationListSavesTheLastPhotoAgain() throws Exception {
        // With one photo, Done moves currentIndex to 1, equal to the list size, and opens the
        // duration list.
        ActivityController<ImageEditorActivityClass> controller = open(photo("photo.png"));
        ImageEditorActivityClass editor = controller.get();
        done(editor);
        // Consumes the first started intent, so the assertion below sees only the one from the
        // second Done.
        shadowOf(editor).getNextStartedActivity();

        // restart() calls onRestart, which steps currentIndex back from 1 to 0. The second Done
        // then saves .0.jpg again rather than .1.jpg.
        controller.pause().stop().restart().start().resume();
        done(editor);

        assertEquals(VideoDurationActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertArrayEquals(new String[]{".0.jpg"}, new File(AppUtils.imagesFolder()).list());
    }

    @Test
    public void backgroundFilterTextAndStickerEachChangeThePicture() throws Exception {
        // The baseline has no edits: the record holds the photo and no drawable, so each later
        // drawable name comes from its edit.
        String plain = savedPicture(editor -> {});
        assertTrue(plain.contains("photo.png"));
        assertFalse(plain.contains("drawable/"));

        assertTrue(savedPicture(editor -> {
            tap(editor.findViewById(R.id.btn_background));
            // The background list's second row puts tory_effect1 behind the photo.
            tap(editor.backgroundFragment.recyclerView.getChildAt(1));
        }).contains("drawable/tory_effect1"));
        assertTrue(savedPicture(editor -> {
            tap(editor.findViewById(R.id.btn_filter));
            // The filter list's second row lays effect_overlay_1 over the photo.
            tap(editor.filterFragment.recyclerView.getChildAt(1));
        }).contains("drawable/effect_overlay_1"));
        assertTrue(savedPicture(EditorTest::addSticker).contains("drawable/heart_sticker1"));

        savedPicture(editor -> {
            tap(editor.findViewById(R.id.btn_text));
            // Drawn text is not recorded, so the text is checked on the capture area instead. Font
            // row 1 changes the typeface and colour row 1 gives black.
            tap(editor.addTextFragment.fontList.getChildAt(1));
            tap(editor.addTextFragment.colorList.getChildAt(1));
            editor.addTextFragment.textInput.setText("Hello");
            tap(editor.addTextFragment.doneButton);
            assertTrue(editor.addTextFragment.isHidden());
            // Child 3 is the first view added after the three layers.
            TextView text = (TextView) editor.captureView.getChildAt(3);
            assertEquals("Hello", text.getText().toString());
            assertEquals(Color.BLACK, text.getCurrentTextColor());
            // A new TextView's typeface is the default, so differing from it shows a font was
            // applied.
            assertNotEquals(new TextView(editor).getTypeface(), text.getTypeface());
        });
    }

    @Test
    public void aRecycledCellKeepsItsOwnImageWhenAnEarlierLoadEndsLate() throws Exception {
        // The same check runs for the colour filter list, the background and filter panels' lists,
        // and the sticker grid.
        ImageEditorActivityClass editor = start(photo("photo.png"));
        tap(editor.findViewById(R.id.btn_color));
        assertFirstRowKeepsItsImage(editor.filterList, R.id.iv_image_recycler);
        tap(editor.findViewById(R.id.btn_background));
        assertFirstRowKeepsItsImage(editor.backgroundFragment.recyclerView, R.id.iv_image_recycler);
        tap(editor.findViewById(R.id.btn_filter));
        assertFirstRowKeepsItsImage(editor.filterFragment.recyclerView, R.id.iv_image_alpha);
        tap(editor.findViewById(R.id.btn_sticker));
        GridView stickers = (GridView) editor.stickerPager.viewPager.getChildAt(0);
        View cell = stickers.getChildAt(0);
        // All of a page's cells are laid out here, so the page gets a sticker that no cell shows.
        StickerAdapter page = (StickerAdapter) stickers.getAdapter();
        page.items.add(R.drawable.tory_effect36);
        // Passing the cell as convertView to getView reuses it for another item, as GridView does
        // when recycling.
        assertCellKeepsItsImage(cell.findViewById(R.id.ivSticker), page.getCount() - 1,
                position -> page.getView(position, cell, stickers));
    }
}
