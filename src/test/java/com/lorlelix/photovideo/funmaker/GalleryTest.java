/*
 * Tests PhotosGalleryActivity against FakeMediaStore holding three 8x8 JPEGs in two albums. The
 * album grid lists albums newest first with their photo counts. Tapping an album opens its photos,
 * and tapping a photo picks it, with a badge counting picks per tile. The count button starts
 * ImageEditorActivityClass with the picked paths in pick order. The tests also cover the
 * empty-pick toast, the 20-photo limit, deleting a pick and the back steps.
 */
package com.lorlelix.photovideo.funmaker;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.lorlelix.photovideo.funmaker.videomakergallery.PhotosGalleryActivity;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * Absolute paths in insert order. Photo i has _id i + 1 in the fake store.
     */
    private String[] paths = new String[3];
    private PhotosGalleryActivity gallery;

    @Before
    public void setUp() throws Exception {
        // Registers the fake provider for the "media" authority, so the app's MediaStore queries
        // reach it.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // Album "Camera" holds photos 0 and 1 (1 newest), album "Pics" photo 2, the newest of all.
        String[] albums = {"Camera", "Camera", "Pics"};
        for (int i = 0; i < 3; i++) {
            File file = new File(Environment.getExternalStorageDirectory(), "photo" + i + ".jpg");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            paths[i] = file.getAbsolutePath();
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, paths[i]);
            // The bucket id comes from the album name, so both "Camera" rows share one album.
            row.put(MediaStore.Images.Media.BUCKET_ID, albums[i].hashCode());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, albums[i]);
            row.put(MediaStore.Images.Media.ORIENTATION, 0);
            // Rising times make photo 2 the newest. The fake store sorts newest first when asked
            // to sort by date_modified.
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        gallery = Robolectric.buildActivity(PhotosGalleryActivity.class).setup().get();
        // Runs work the activity posted while loading its albums.
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The grid creates child views only after measure and layout. This is repeated on each call,
     * since taps change the grid's contents.
     */
    private View tile(int position) {
        gallery.gridView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        gallery.gridView.layout(0, 0, 1080, 1920);
        return gallery.gridView.getChildAt(position);
    }

    private void tap(int position) {
        // Each tap passes the position as the item id.
        gallery.gridView.performItemClick(tile(position), position, position);
        idle();
    }

    private TextView badge(int position) {
        return (TextView) tile(position).findViewById(R.id.textViewSelectedItemCount);
    }

    @Test
    public void pickedPhotosReachEditorWithTheirPaths() {
        // Tile 0 is "Pics", since its photo 2 is the newest. "Camera" comes second with 2 photos.
        assertEquals("Pics", ((TextView) tile(0).findViewById(R.id.textView_path)).getText().toString());
        assertEquals("2", ((TextView) tile(1).findViewById(R.id.textViewCount)).getText().toString());
        tap(1);
        assertEquals("Camera", gallery.headerText.getText().toString());
        // Inside "Camera", tile 0 is photo 1 and tile 1 is photo 0, newest first. Tapping 1 then 0
        // picks photo 0 then photo 1, the order the extra must keep.
        tap(1);
        tap(0);
        assertEquals("2", gallery.countButton.getText().toString());
        // The badge shows how many times that tile was picked.
        assertEquals("1", badge(0).getText().toString());
        assertEquals(View.VISIBLE, badge(0).getVisibility());

        gallery.countButton.performClick();

        android.content.Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageEditorActivityClass.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(paths[0], paths[1]), editor.getStringArrayListExtra("photo_id_list"));
    }

    @Test
    public void countWithNothingPickedShowsSelectOneToast() {
        // With nothing picked, the button shows a toast and starts nothing.
        gallery.countButton.performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesThePickAndLowersItsBadge() {
        // Opens "Camera" and picks photo 1 twice. Deleting one pick lowers both the total and the
        // tile's badge from 2 to 1.
        tap(1);
        tap(0);
        tap(0);
        gallery.selectedImagesLayout.getChildAt(0).findViewById(R.id.imageView_delete).performClick();
        assertEquals("1", gallery.countButton.getText().toString());
        assertEquals("1", badge(0).getText().toString());
    }

    @Test
    public void noMoreThanTwentyPhotos() {
        // Opens "Pics" and taps its only photo 21 times. Repeat picks count, the 21st is refused
        // with a toast, and the strip and badge stop at 20.
        tap(0);
        for (int i = 0; i < 21; i++) {
            tap(0);
        }
        assertEquals("You can pick at most 20 photos", ShadowToast.getTextOfLatestToast());
        assertEquals(20, gallery.selectedImagesLayout.getChildCount());
        assertEquals("20", badge(0).getText().toString());
    }

    @Test
    public void backGoesFromPhotosToAlbumsThenCloses() {
        tap(1);
        // The back button returns from the photos to the album list without finishing. The system
        // back at the album level then finishes the activity.
        gallery.backButton.performClick();
        assertEquals("Select an album", gallery.headerText.getText().toString());
        assertEquals("Camera", ((TextView) tile(1).findViewById(R.id.textView_path)).getText().toString());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
