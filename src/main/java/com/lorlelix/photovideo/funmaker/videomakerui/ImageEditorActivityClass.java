package com.lorlelix.photovideo.funmaker.videomakerui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.photovideo.AdActivity;
import app.editor.AddTextFragment;
import app.editor.BackgroundFragment;
import app.editor.EditorActionCallback;
import app.editor.EditorImageLoader;
import app.editor.FilterFragment;
import app.editor.FilterSelectListener;
import app.sticker.grid.StickerPager;
import app.text.editor.adapter.ColorAdapter;
import app.util.BitmapUtils;

import app.util.AppUtils;

import com.lorlelix.photovideo.funmaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The per-photo editor. It takes the photos of extra "photo_id_list" (file paths) one at a time,
 * shows each over a blurred copy of itself and lets the user change that background, lay a filter
 * or colour filter over it and add texts and stickers. Done saves what captureView shows as
 * .N.jpg (N = the photo's index) into AppUtils.imagesFolder(); after the last photo EditorActionCallback opens
 * VideoDurationActivity.
 * Edit modes: 1 blur, 2 background, 3 filter, 4 colour filter, 5 text, 6 sticker.
 */
public class ImageEditorActivityClass extends AdActivity {
    public static final String TAG = ImageEditorActivityClass.class.getSimpleName();
    public ArrayList<String> itemList;
    public int currentIndex = 0;
    /** The photo, decoded and scaled by EditorImageLoader. */
    public Bitmap sourceBitmap;
    /** What blur works on: the photo. */
    public Bitmap baseBitmap;
    /** The background layer's picture; Done lays the capture over it and saves the result. */
    public Bitmap resultBitmap;
    /** The photo layer. */
    public ImageView previewView;
    /** The background layer behind the photo. */
    public ImageView thumbView;
    /** The filter layer over the photo. */
    public ImageView overlayView;
    /** The three layers plus the added texts and stickers: what gets saved. */
    public FrameLayout captureView;
    public View captureWidthView;
    public SeekBar blurSeekBar;
    public ProgressBar progressBar;
    public RecyclerView filterList;
    public StickerPager stickerPager;
    public BackgroundFragment backgroundFragment;
    public FilterFragment filterFragment;
    public AddTextFragment addTextFragment;
    /** Colour filters; position 0 removes the filter. */
    public int[] filterIds = new int[]{
            R.drawable.icon_none,
            R.drawable.filter_bg1,
            R.drawable.filter_bg2,
            R.drawable.filter_bg3,
            R.drawable.filter_bg4,
            R.drawable.filter_bg5,
            R.drawable.filter_bg6
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_editor);
        itemList = getIntent().getStringArrayListExtra("photo_id_list");
        previewView = findViewById(R.id.iv_preview);
        thumbView = findViewById(R.id.iv_thumb);
        overlayView = findViewById(R.id.iv_overlay);
        captureView = findViewById(R.id.fl_capture);
        // Square pictures, as the slideshow is square.
        captureView.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        captureWidthView = findViewById(R.id.fl_capture_width);
        blurSeekBar = findViewById(R.id.sb_blur);
        progressBar = findViewById(R.id.progressBar);
        filterList = findViewById(R.id.rv_filter_color);
        stickerPager = findViewById(R.id.sticker_pager);

        // The panels' show methods only un-hide, so all three are added hidden.
        backgroundFragment = new BackgroundFragment();
        filterFragment = new FilterFragment();
        addTextFragment = new AddTextFragment();
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_editor_panel, backgroundFragment)
                .add(R.id.fl_editor_panel, filterFragment)
                .add(R.id.fl_editor_panel, addTextFragment)
                .hide(backgroundFragment).hide(filterFragment).hide(addTextFragment)
                .commit();

        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        filterList.setAdapter(new ColorAdapter(this, filterIds, new FilterSelectListener(this),
                getResources().getColor(R.color.trgb_262626),
                getResources().getColor(R.color.colorPrimaryDark), true, true));

        if (isNetworkAvailable(this)) {
            loadInterstitial(true);
        }
        // A new set of photos: the folder holds only this set's pictures.
        AppUtils.clearFolder(AppUtils.imagesFolder());
        showNextStep();
    }

    /** Back from the duration list: Done saves the last photo again under its own index. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (currentIndex == itemList.size()) {
            currentIndex--;
        }
    }

    /** The edit-mode buttons and Done (android:onClick in the layout). */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_blur:
                setEditMode(1);
                break;
            case R.id.btn_background:
                setEditMode(2);
                break;
            case R.id.btn_filter:
                setEditMode(3);
                break;
            case R.id.btn_color:
                setEditMode(4);
                break;
            case R.id.btn_text:
                setEditMode(5);
                break;
            case R.id.btn_sticker:
                setEditMode(6);
                break;
            case R.id.btn_done:
                showProcessingDialog();
                runAdLoad(new EditorActionCallback(this));
                break;
        }
    }

    /** Shows the panel of the mode and hides the others; blur mode blurs the background again. */
    public void setEditMode(int mode) {
        blurSeekBar.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        filterList.setVisibility(mode == 4 ? View.VISIBLE : View.GONE);
        stickerPager.setVisibility(mode == 6 ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().beginTransaction()
                .hide(backgroundFragment).hide(filterFragment).hide(addTextFragment)
                .commit();
        if (mode == 1) {
            applyBlur(this, blurSeekBar.getProgress());
        } else if (mode == 2) {
            backgroundFragment.showBackground();
        } else if (mode == 3) {
            filterFragment.showFilter();
        } else if (mode == 5) {
            addTextFragment.showFragment();
        }
    }

    /** Loads the photo at currentIndex on a clean picture. */
    public void showNextStep() {
        progressBar.setVisibility(View.VISIBLE);
        // Children past the three layers are the last photo's texts and stickers.
        captureView.removeViews(3, captureView.getChildCount() - 3);
        overlayView.setImageResource(android.R.color.transparent);
        runAdLoad(new EditorImageLoader(this, itemList.get(currentIndex)));
    }

    /** Writes the picture as .currentIndex.jpg into AppUtils.imagesFolder() and moves on to the next index. */
    public void saveResultBitmap(Bitmap bitmap) {
        File file = new File(AppUtils.imagesFolder(), "." + currentIndex + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + file, e);
        }
        currentIndex++;
    }

    /** Puts the typed text, in its colour and font, in the middle of the picture. */
    public void addText(EditText input) {
        TextView text = new TextView(this);
        text.setText(input.getText().toString());
        text.setTextColor(input.getCurrentTextColor());
        text.setTypeface(input.getTypeface());
        text.setTextSize(30);
        captureView.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void closeTextEditor() {
        getSupportFragmentManager().beginTransaction().hide(addTextFragment).commit();
    }

    /** A drawable as the background layer; -1 goes back to the blurred photo. */
    public void applyBackground(int id) {
        if (id == -1) {
            applyBlur(this, blurSeekBar.getProgress());
        } else {
            resultBitmap = BitmapFactory.decodeResource(getResources(), id);
            thumbView.setImageBitmap(resultBitmap);
        }
    }

    /** A drawable as the filter layer; blank_icon removes the filter. */
    public void applyFilter(int id) {
        overlayView.setImageResource(id == R.drawable.blank_icon ? android.R.color.transparent : id);
    }

    /** The photo blurred by level (1..25) as the background layer. */
    public static void applyBlur(ImageEditorActivityClass editor, int level) {
        editor.resultBitmap = BitmapUtils.blur(editor.baseBitmap, level);
        editor.thumbView.setImageBitmap(editor.resultBitmap);
    }

    /** The layer the colour filters go to. */
    public static ImageView getOverlayView(ImageEditorActivityClass editor) {
        return editor.overlayView;
    }
}
