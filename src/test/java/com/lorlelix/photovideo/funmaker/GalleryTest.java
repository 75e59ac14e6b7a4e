package com.lorlelix.photovideo.funmaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * The device's MediaStore images table, as far as the gallery reads it, kept in memory: the album
     * query ("1) GROUP BY 1,(2" groups by _id, so every row) gets all rows newest first, and a uri
     * ending in an id gets that row.
     */
    public static class MediaRows extends ContentProvider {
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() { return true; }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            values.put(MediaStore.Images.Media._ID, rows.size() + 1);
            rows.add(values);
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            List<ContentValues> found = new ArrayList<>(rows);
            String id = uri.getLastPathSegment();
            if (!id.equals("media")) {
                found.removeIf(row -> !row.getAsString(MediaStore.Images.Media._ID).equals(id));
            }
            if (sort != null) { // the only sort asked for: date_modified DESC
                found.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.Images.Media.DATE_MODIFIED),
                        a.getAsLong(MediaStore.Images.Media.DATE_MODIFIED)));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : found) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) { return null; }

        @Override
        public int delete(Uri uri, String s, String[] a) { return 0; }

        @Override
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private String[] paths = new String[3];
    private PhotosGalleryActivity gallery;

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaRows.class, "media");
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
            row.put(MediaStore.Images.Media.BUCKET_ID, albums[i].hashCode());
            row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, albums[i]);
            row.put(MediaStore.Images.Media.ORIENTATION, 0);
            row.put(MediaStore.Images.Media.DATE_MODIFIED, 1000 + i);
            RuntimeEnvironment.getApplication().getContentResolver()
                    .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        }
        gallery = Robolectric.buildActivity(PhotosGalleryActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View tile(int position) {
        gallery.gridView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        gallery.gridView.layout(0, 0, 1080, 1920);
        return gallery.gridView.getChildAt(position);
    }

    private void tap(int position) {
        gallery.gridView.performItemClick(tile(position), position, position);
        idle();
    }

    private TextView badge(int position) {
        return (TextView) tile(position).findViewById(R.id.textViewSelectedItemCount);
    }

    @Test
    public void pickedPhotosReachEditorWithTheirPaths() {
        assertEquals("Pics", ((TextView) tile(0).findViewById(R.id.textView_path)).getText().toString());
        assertEquals("2", ((TextView) tile(1).findViewById(R.id.textViewCount)).getText().toString());
        tap(1);
        assertEquals("Camera", gallery.headerText.getText().toString());
        tap(1);
        tap(0);
        assertEquals("2", gallery.countButton.getText().toString());
        assertEquals("1", badge(0).getText().toString());
        assertEquals(View.VISIBLE, badge(0).getVisibility());

        gallery.countButton.performClick();

        android.content.Intent editor = shadowOf(gallery).getNextStartedActivity();
        assertEquals(ImageEditorActivityClass.class.getName(), editor.getComponent().getClassName());
        assertEquals(Arrays.asList(paths[0], paths[1]), editor.getStringArrayListExtra("photo_id_list"));
    }

    @Test
    public void countWithNothingPickedShowsSelectOneToast() {
        gallery.countButton.performClick();
        assertEquals("Select at least one photo", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(gallery).getNextStartedActivity());
    }

    @Test
    public void deleteRemovesThePickAndLowersItsBadge() {
        tap(1);
        tap(0);
        tap(0);
        gallery.selectedImagesLayout.getChildAt(0).findViewById(R.id.imageView_delete).performClick();
        assertEquals("1", gallery.countButton.getText().toString());
        assertEquals("1", badge(0).getText().toString());
    }

    @Test
    public void noMoreThanTwentyPhotos() {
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
        gallery.backButton.performClick();
        assertEquals("Select an album", gallery.headerText.getText().toString());
        assertEquals("Camera", ((TextView) tile(1).findViewById(R.id.textView_path)).getText().toString());
        assertFalse(gallery.isFinishing());
        gallery.onBackPressed();
        assertTrue(gallery.isFinishing());
    }
}
