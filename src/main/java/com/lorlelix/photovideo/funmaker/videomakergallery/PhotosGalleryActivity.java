/*
 * Lets the user pick up to 20 device images from a two-level grid: first album covers built from
 * the MediaStore image table, then the photos of one album. onCreate groups cursor rows by bucket
 * into Album objects and then appends one extra Album whose photos are the cover tiles. Every loop
 * over real albums stops before that last entry, and the album view always shows it. Each tapped
 * photo adds a footer thumbnail and appends its id and orientation to two parallel lists, which
 * the delete button and submitSelection read by the same index. submitSelection hands the lists to
 * the GalleryCallback, which stores the ids and calls launchEditor to resolve file paths and open
 * the editor.
 */
package com.lorlelix.photovideo.funmaker.videomakergallery;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.ads.photovideo.AdActivity;
import app.display.ScreenSize;
import app.photo.grid.Album;
import app.photo.grid.PhotoItem;
import app.photo.grid.ThumbnailGridAdapter;
import app.media.util.PathUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

import java.util.ArrayList;
import java.util.List;

public class PhotosGalleryActivity extends AdActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    /**
     * Real albums in the order their first row appears in the date-sorted cursor, followed by one
     * extra Album holding the cover tiles; the last index is always that extra entry once onCreate
     * has read a cursor.
     */
    public List<Album> albums;
    /**
     * True while the grid shows album covers and false while it shows one album's photos; item
     * clicks, the back key and the header text all switch on it.
     */
    public boolean albumMode;
    public boolean initialized;

    public ThumbnailGridAdapter galleryAdapter;
    public GridView gridView;
    public LinearLayout selectedImagesLayout;
    public TextView headerText;
    public Button countButton;
    public ImageView backButton;
    public GalleryCallback callback;

    /**
     * Index into albums of the album open in photo mode; onItemClick uses it to map a grid
     * position to an image id and orientation.
     */
    public int selectedAlbumIndex;
    /**
     * Picked image ids in pick order, kept parallel to selectedOrientations and to the children of
     * selectedImagesLayout; a photo picked twice appears twice.
     */
    public List<Integer> selectedPhotoIds;
    public List<Integer> selectedOrientations;
    /**
     * Filled only by the callback from createCallback and read by launchEditor.
     */
    public long[] selectedIds;

    /**
     * Receives the picker's outcome: onCancel when the user backs out of album mode, and
     * onPhotosSelected with ids and orientations in pick order.
     */
    public interface GalleryCallback {

        void onCancel();

        void onPhotosSelected(long[] ids, int[] orientations);

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Load main view
        setContentView(R.layout.gallery_view);

        selectedImagesLayout = findViewById(R.id.selected_image_linear);
        headerText = findViewById(R.id.textView_header);
        countButton = findViewById(R.id.button_footer_count);
        countButton.setOnClickListener(this);

        backButton = findViewById(R.id.imageBack);
        backButton.setOnClickListener(this);

        if (isNetworkAvailable(this)) {
            loadBanner(R.id.rootViewGroup);
        }

        // resetState creates the two selection lists, so it must run before any click can reach
        // them.
        resetState();

        // Populate our child views
        albums = new ArrayList<>();

        // Build our photos objects
        List<Integer> bucketIds = new ArrayList<>();
        // The selection appends a GROUP BY clause to the generated query
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION}, "1) GROUP BY 1,(2", null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            int bucketNameColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
            int imageIdColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int orientationColumn = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);

            // Each image is its own row, so a bucket's rows are merged here into one Album, and
            // with the DATE_MODIFIED DESC order an album's cover and first imageIds entry are its
            // newest image.
            while (cursor.moveToNext()) {

                // A fresh Album is made for every row but is kept only when the bucket is new;
                // otherwise it is swapped for the stored one.
                Album currentAlbum = new Album();
                // bucketId is the key that merges rows of one bucket.
                currentAlbum.bucketId = cursor.getInt(bucketIdColumn);

                // bucketIds is in the same order as albums, so a bucket's index in bucketIds is its
                // album's index.
                if (bucketIds.contains(currentAlbum.bucketId)) {
                    currentAlbum = albums.get(bucketIds.indexOf(currentAlbum.bucketId));
                    currentAlbum.imageIds.add(cursor.getInt(imageIdColumn));
                } else {
                    currentAlbum.name = cursor.getString(bucketNameColumn);
                    currentAlbum.coverId = cursor.getInt(imageIdColumn);
                    bucketIds.add(currentAlbum.bucketId);
                    currentAlbum.imageIds.add(currentAlbum.coverId);
                    albums.add(currentAlbum);
                }
                // One orientation per row keeps orientations parallel to imageIds.
                currentAlbum.orientations.add(cursor.getInt(orientationColumn));

            }

            // One cover tile per real album, captioned with its name and image count;
            // orientations.get(0) always exists because the row that creates an album also adds
            // its first orientation.
            List<PhotoItem> temp = new ArrayList<>();
            for (int i = 0; i < albums.size(); i++) {
                temp.add(new PhotoItem(this, albums.get(i).name,
                        albums.get(i).imageIds.size() + "", true,
                        albums.get(i).coverId, albums.get(i).orientations.get(0)));
            }
            // The covers go into an extra Album appended last, so cover position i in the grid is
            // album index i.
            albums.add(new Album());
            albums.get(albums.size() - 1).photos = temp;

            // Stopping at size() - 1 skips the cover Album just appended.
            for (int i = 0; i < albums.size() - 1; i++) {
                temp = new ArrayList<>();
                Album current = albums.get(i);

                List<Integer> currentIDs = current.imageIds;
                List<Integer> currentOrientations = current.orientations;

                // Photo tiles are built in imageIds order, so grid position j inside an album is
                // imageIds index j.
                for (int j = 0; j < currentIDs.size(); j++) {
                    temp.add(new PhotoItem(this, "", "", false, currentIDs.get(j), currentOrientations.get(j)));
                }
                current.photos = temp;
            }

            cursor.close();
        }

        gridView = findViewById(R.id.gridView);
        // Three columns with four 1dp gaps: on a 1080px-wide screen at density 3, dpToPx(1) is 3
        // and each tile is (1080 - 12) / 3 = 356px.
        int width = (ScreenSize.width - dpToPx(1) * 4) / 3;
        galleryAdapter = new ThumbnailGridAdapter(this
                , albums.get(albums.size() - 1).photos, width);
        gridView.setAdapter(galleryAdapter);
        gridView.setOnItemClickListener(this);

        // The callback must be set before submitSelection or onBackPressed call it.
        setCallback(createCallback());
    }

    /**
     * Warns and returns when nothing is picked; otherwise unboxes the two parallel lists into
     * arrays of the same length and order and hands them to the callback.
     */
    public void submitSelection() {
        int length = selectedPhotoIds.size();
        if (length == 0) {
            Toast warningToast = Toast.makeText(PhotosGalleryActivity.this, getString(R.string.gallery_select_one), Toast.LENGTH_SHORT);
            warningToast.setGravity(Gravity.CENTER, warningToast.getXOffset() / 2, warningToast.getYOffset() / 2);
            warningToast.show();
            return;
        } else {
            // This local array shadows the field of the same name; the field is filled only
            // through the callback.
            long[] selectedIds = new long[length];
            for (int i = 0; i < length; i++) {
                selectedIds[i] = selectedPhotoIds.get(i);
            }

            int[] selectedOrientations = new int[length];
            for (int i = 0; i < length; i++) {
                selectedOrientations[i] = this.selectedOrientations.get(i);
            }

            callback.onPhotosSelected(selectedIds, selectedOrientations);
        }
    }

    /**
     * Rounds up, so any nonzero dp gives at least one pixel: 1dp at density 1.5 is 1.5px and
     * becomes 2.
     */
    public int dpToPx(float dp) {
        Resources r = getResources();
        float px = dp * r.getDisplayMetrics().density;
        return (int) Math.ceil(px);
    }

    /**
     * Scans every real album for the first photo tile with this media id and returns album index
     * as x and tile index as y, or null when none matches; the cover Album is skipped.
     */
    public Point findPositionOf(long id) {
        for (int i = 0; i < albums.size() - 1; i++) {
            List<PhotoItem> currentPhotos = albums.get(i).photos;
            for (int j = 0; j < currentPhotos.size(); j++) {
                if (currentPhotos.get(j).mediaId == id) {
                    return new Point(i, j);
                }
            }
        }
        return null;
    }

    public void setCallback(GalleryCallback callback) {
        this.callback = callback;
    }

    /**
     * From album mode the back key reports cancel and closes the screen; from photo mode it only
     * returns the grid to the covers and keeps the selection.
     */
    @Override
    public void onBackPressed() {
        if (albumMode) {
            callback.onCancel();
            super.onBackPressed();
        } else {
            galleryAdapter.items = albums.get(albums.size() - 1).photos;
            galleryAdapter.notifyDataSetChanged();
            gridView.smoothScrollToPosition(0);
            albumMode = true;
            headerText.setText(getString(R.string.gallery_select_an_album));
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.button_footer_count:
                submitSelection();
                break;
            case R.id.imageView_delete:
                // The delete icon sits inside a footer item, so its parent is the item and the
                // item's parent is the strip; footer items were added in pick order, so this index
                // is also the index in both lists.
                View parent = (View) view.getParent();
                int index = ((ViewGroup) parent.getParent()).indexOfChild(parent);
                selectedImagesLayout.removeView(parent);
                countButton.setText(selectedImagesLayout.getChildCount() + "");

                // An int argument selects List.remove(int), which removes by position and returns
                // the Integer id, widened here to long.
                long id = selectedPhotoIds.remove(index);
                selectedOrientations.remove(index);

                // Finds the photo tile to lower its selection badge; the badge view is touched
                // only when that album is on screen and the tile is among the visible children,
                // otherwise only the stored count changes.
                Point p = findPositionOf(id);
                if (p != null) {
                    albums.get(p.x).photos.get(p.y).selectedCount--;
                    int selectedCount = albums.get(p.x).photos.get(p.y).selectedCount;
                    // Reference equality tells whether the adapter is currently showing this
                    // album's photo list.
                    if (albums.get(p.x).photos == galleryAdapter.items) {
                        // Same album, update the selected badge
                        int first = gridView.getFirstVisiblePosition();
                        if (first <= p.y && p.y <= gridView.getLastVisiblePosition()) {
                            // Grid children are indexed from the first visible position
                            if (gridView.getChildAt(p.y - first) != null) {
                                TextView text = gridView.getChildAt(p.y - first).findViewById(R.id.textViewSelectedItemCount);
                                text.setText(String.valueOf(selectedCount));
                                if (selectedCount <= 0 && text.getVisibility() == View.VISIBLE) {
                                    text.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                }
                break;
            // In album mode this acts as the back key and closes; in photo mode it returns to the
            // covers just as onBackPressed does.
            case R.id.imageBack:

                if (albumMode) {
                    onBackPressed();
                } else {
                    galleryAdapter.items = albums.get(albums.size() - 1).photos;
                    galleryAdapter.notifyDataSetChanged();
                    gridView.smoothScrollToPosition(0);
                    albumMode = true;
                    headerText.setText(getString(R.string.gallery_select_an_album));
                }

        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // In album mode the position is a cover tile, which equals the album index because covers
        // were built in albums order.
        if (albumMode) {
            galleryAdapter.items = albums.get(position).photos;
            galleryAdapter.notifyDataSetChanged();
            gridView.smoothScrollToPosition(0);
            albumMode = false;
            selectedAlbumIndex = position;
            headerText.setText(albums.get(position).name);
        } else {
            // At most 20 photos can be picked
            if (selectedImagesLayout.getChildCount() >= 20) {
                Toast noMorePhotos = Toast.makeText(PhotosGalleryActivity.this, String.format(getString(R.string.gallery_no_more), 20), Toast.LENGTH_SHORT);
                noMorePhotos.setGravity(Gravity.CENTER, noMorePhotos.getXOffset() / 2, noMorePhotos.getYOffset() / 2);
                noMorePhotos.show();
            } else {

                View footerItem = LayoutInflater.from(PhotosGalleryActivity.this).inflate(R.layout.footer_item, null);
                ImageView delete=footerItem.findViewById(R.id.imageView_delete);
                // The activity handles this click in onClick under R.id.imageView_delete.
                delete.setOnClickListener(this);


                ImageView image = footerItem.findViewById(R.id.imageView);

                // The photos list was built in imageIds order, so position maps straight
                // to the image id.
                int selectedId = albums.get(selectedAlbumIndex).imageIds.get(position);
                selectedPhotoIds.add(selectedId);
                selectedOrientations.add(albums.get(selectedAlbumIndex).orientations.get(position));

                // Turns the image id into its media content URI and resolves that to a file path
                // for Glide.
                String srcImgPath= PathUtils.getPath(this,  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(selectedId)));


                Glide.with(this).load(srcImgPath).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL)).transition(DrawableTransitionOptions.withCrossFade()).into(image); // Set the new image
                selectedImagesLayout.addView(footerItem);
                // Update footer selected count
                countButton.setText(selectedImagesLayout.getChildCount() + "");

                // Update number on overlay
                galleryAdapter.items.get(position).selectedCount++;
                TextView text = view.findViewById(R.id.textViewSelectedItemCount);
                text.setText(galleryAdapter.items.get(position).selectedCount + "");
                if (text.getVisibility() == View.INVISIBLE) {
                    text.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Resolves each stored id to a file path through its content URI, drops ids whose path comes
     * back null, and starts ImageEditorActivityClass with the remaining paths; with no ids it
     * starts the editor with an empty list.
     */
    public final void launchEditor(){

        PathUtils.mark(PathUtils.beginMarker());

        List<String> imgs = new ArrayList<String>();

        if (selectedIds != null && selectedIds.length > 0) {
            for (long id : selectedIds) {
                String srcImgPath= PathUtils.getPath(this,  Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.toString(id)));
                if (srcImgPath != null) {
                    imgs.add(srcImgPath);
                }
            }
        }

        PathUtils.mark(PathUtils.endMarker());

        Intent  i = new Intent(this, ImageEditorActivityClass.class);
        // The extra holds file paths rather than ids, and it may be shorter than the selection
        // when some paths did not resolve.
        i.putExtra("photo_id_list", (ArrayList<String>)imgs);
        startActivity(i);
    }

    /**
     * onPhotosSelected stores the ids in the field first because launchEditor reads selectedIds
     * rather than its arguments; the orientations are not passed on, and onCancel does nothing.
     */
    public GalleryCallback createCallback() {
        return new GalleryCallback() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onPhotosSelected(long[] ids, int[] orientations) {
                selectedIds = ids;
                launchEditor();
            }
        };
    }

    /**
     * Returns to album mode and replaces both selection lists with empty ones at the same time so
     * they stay parallel.
     */
    public void resetState() {
        albumMode = true;
        initialized = false;
        selectedPhotoIds = new ArrayList<>();
        selectedOrientations = new ArrayList<>();
    }
}
