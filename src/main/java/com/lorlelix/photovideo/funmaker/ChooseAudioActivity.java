/*
 * Builds a square slideshow video from numbered JPEG frames with FFmpeg, lets the user put a song
 * under it, and saves it under a name the user types. onCreate renders the frames into a slide
 * video (request 111), and picking a song in onActivityResult either merges it at once (112) or
 * first joins repeated copies of it (110), which on success chains into 112. Every command goes
 * through runFfmpegCommand, whose callbacks branch on the request code and share one progress
 * dialog, the video view and the path fields. On save, useAudioMerge chooses between a
 * SaveVideoTask and a frame overlay (113) that ends in the preview screen.
 */
package com.lorlelix.photovideo.funmaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.photovideo.AdActivity;
import app.core.photo.video.EffectSelectListener;
import app.core.photo.video.SaveVideoTask;
import app.core.photo.video.ThemeSelectListener;
import app.core.photo.video.UnsupportedDeviceListener;
import app.display.ScreenSize;
import app.text.editor.adapter.ThemeAdapter;
import app.video.model.MediaInfo;
import app.core.photo.video.selection.SelectedMedia;

import app.util.AppUtils;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.lorlelix.photovideo.funmaker.videomakermusic.AppMusicClass;
import com.lorlelix.photovideo.funmaker.videoplayer.UniversalViewVideo;
import com.lorlelix.photovideo.funmaker.videoplayer.VideoUniversalMediaController;

import d.a.a.i;
import d.a.a.j;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.util.ArrayList;

public class ChooseAudioActivity extends AdActivity implements View.OnClickListener {
    public static final String TAG = ChooseAudioActivity.class.getSimpleName();
    public ImageView backImage;
    public UniversalViewVideo videoView;
    /**
     * Output of the audio merge (request 112), set by addAudioToVideo to the hidden work-folder
     * file that the delete-music button removes; null until the first merge starts.
     */
    public String audioVideoTmpPath;
    public Button deleteMusicButton,changeMusicButton;
    public TextView songNameText, artistNameText;
    public ImageView songArtImage;
    public View[] tabViews;
    public ViewFlipper editorFlipper;
    public RecyclerView themeRecycler, effectRecycler;
    public int[] themeIcons, effectIcons;
    public String videoTitle;
    public String framePath;
    /**
     * Tells the save dialog whether to use the merged file or the plain slide video. Set by
     * showSongInfo as soon as a track is shown, again when merge 112 succeeds, and cleared by the
     * delete-music button.
     */
    public boolean hasAudio = false;
    public ImageView borderImage;
    /**
     * Playback position in milliseconds saved by onPause; onResume seeks back to it only when it
     * is above zero.
     */
    public int resumePosition;
    /**
     * Used as both width and height in the FFmpeg scale filter, so the slide video is always
     * 720x720.
     */
    public int videoSize = 720;
    /**
     * Second input of the overlay command in addFrameToVideo; nothing in this class assigns it
     * after this empty default.
     */
    public String frameCurrentPath = "";
    public ImageView doneImage;
    /**
     * One dialog shared by all FFmpeg requests; onStart shows it only when it is not already up,
     * and onFinish leaves it open after request 110 so it stays visible through the chained 112.
     */
    public ProgressDialog ffmpegProgressDialog;
    public j ffmpegRunner;
    /**
     * When false, saving hands the name to SaveVideoTask; when true, the save dialog runs the
     * frame overlay itself.
     */
    public boolean useAudioMerge = false;
    /**
     * Concatenated audio written by request 110 and consumed by 112, which deletes it on success.
     */
    public String mergedPath = null;
    public boolean frameAdded;
    /**
     * Set in onCreate before the first command runs; every later command reads it as the base
     * video, and deleting the music falls back to it.
     */
    public String slideVideoPath = null;
    public String framedVideoPath;
    /**
     * Length in milliseconds of the slide video, read once request 111 succeeds; it stays 0 before
     * then, so a song picked earlier never takes the repeat path in onActivityResult.
     */
    public long takeMediaDuration = 0L;

    @Override
    public void onClick(View view) {
        // Theme, music and effect tabs use tab indices 0, 1 and 2 but show flipper children 1, 2
        // and 3, so each child index is the tab index plus one.
        switch (view.getId()) {
            case R.id.rlAddMusic:
            case R.id.btnMusicChange:
                // Request code 3 is the only one onActivityResult acts on.
                startActivityForResult(new Intent(ChooseAudioActivity.this, AppMusicClass.class), 3);
                break;
            case R.id.btnDeleteMusic:
                deleteMusicButton.setVisibility(View.GONE);
                changeMusicButton.setVisibility(View.VISIBLE);
                // Same path addAudioToVideo writes, so removing it discards the merged result.
                File file = new File(AppUtils.workFolder() + "/.audio_video_tmp.mp4");
                if (file.exists()){
                file.delete();}
                // A null track only blanks the two text views; the button swap above and the
                // hasAudio reset below are done here because showSongInfo does not undo them.
                showSongInfo(null);
                videoView.setVideoPath(slideVideoPath);
                hasAudio = false;
                break;
            case R.id.imageBack:
                onBackPressed();
                break;
            case R.id.imageDone:
                showSaveDialog();
                break;
            case R.id.linearEffect:
                selectTab(2);
                editorFlipper.setDisplayedChild(3);
                break;
            case R.id.linearMusic:
                selectTab(1);
                editorFlipper.setDisplayedChild(2);
                break;
            case R.id.linearTheme:
                selectTab(0);
                editorFlipper.setDisplayedChild(1);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ScreenSize.width is read in initViews to size the video box, so it must be measured
        // before the layout is inflated and initViews runs.
        ScreenSize.measure(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_maker_main);

        if (isNetworkAvailable(this)) {
            loadBanner(R.id.linearAds);
            loadInterstitial(true);
        }

        Context context = this.getApplicationContext();

        // Shared FFmpeg instance, created on first use
        if (j.d_3 == null) {
            i config = new i(context);
            j.d_3 = new j(config);
        }
        // From here every command in this activity goes through ffmpegRunner, which holds the
        // shared instance.
        if ((ffmpegRunner = j.d_3) == null) {
            j.d_3 = new j(new i(this));
        }
        // When this check returns false a non-cancelable alert with the device-not-supported
        // strings is shown, but setup below still continues.
        if (!j.d_3.a()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setTitle(getString(R.string.device_not_supported));
            builder.setMessage(getString(R.string.device_not_supported_message));
            builder.setCancelable(false);
            builder.setPositiveButton(android.R.string.ok, new UnsupportedDeviceListener(ChooseAudioActivity.this));
            AlertDialog alert = builder.create();
            alert.show();
        }
        initViews();

        // Index 0 is the "none" icon, followed by 30 frame themes; the adapter passes the chosen
        // position to ThemeSelectListener.
        themeIcons = new int[]{R.drawable.icon_none, R.drawable.theme_frm01, R.drawable.theme_frm02,
                R.drawable.theme_frm03, R.drawable.theme_frm04, R.drawable.theme_frm05,
                R.drawable.theme_frm06, R.drawable.theme_frm07, R.drawable.theme_frm08,
                R.drawable.theme_frm09, R.drawable.theme_frm10, R.drawable.theme_frm11, R.drawable.theme_frm12,
                R.drawable.theme_frm13, R.drawable.theme_frm14, R.drawable.theme_frm15, R.drawable.theme_frm16,
                R.drawable.theme_frm17, R.drawable.theme_frm18, R.drawable.theme_frm19, R.drawable.theme_frm20,
                R.drawable.theme_frm21, R.drawable.theme_frm22, R.drawable.theme_frm23, R.drawable.theme_frm24,
                R.drawable.theme_frm25, R.drawable.theme_frm26, R.drawable.theme_frm27, R.drawable.theme_frm28,
                R.drawable.theme_frm29, R.drawable.theme_frm30};
        final LinearLayoutManager layoutManager = new LinearLayoutManager(ChooseAudioActivity.this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int pressed_color_id = getResources().getColor(R.color.bottomstripup);
        int selected_color = getResources().getColor(R.color.colorPrimaryDark);
        // Two colors are passed: the strip color for a pressed item and the primary dark color for
        // the selected one, matching the colors selectTab uses for tabs.
        final ThemeAdapter themeAdapter = new ThemeAdapter(ChooseAudioActivity.this, themeIcons, new ThemeSelectListener(ChooseAudioActivity.this), pressed_color_id, selected_color, false, true);
        themeRecycler.setLayoutManager(layoutManager);
        themeRecycler.setAdapter(themeAdapter);
        themeRecycler.setItemAnimator(new DefaultItemAnimator());

        //effect
        effectIcons = new int[]{R.drawable.icon_none, R.drawable.theme1_effect, R.drawable.theme2_effect,
                R.drawable.theme3_effect, R.drawable.theme4_effect, R.drawable.theme5_effect,
                R.drawable.theme6_effect, R.drawable.theme7_effect, R.drawable.theme8_effect,
                R.drawable.theme9_effect, R.drawable.theme10_effect, R.drawable.theme11_effect, R.drawable.theme12_effect,
                R.drawable.theme13_effect, R.drawable.theme14_effect, R.drawable.theme15_effect, R.drawable.theme16_effect,
                R.drawable.theme17_effect, R.drawable.theme18_effect, R.drawable.theme19_effect, R.drawable.theme20_effect,
                R.drawable.theme21_effect, R.drawable.theme22_effect, R.drawable.theme23_effect, R.drawable.theme24_effect,
                R.drawable.theme25_effect, R.drawable.theme26_effect, R.drawable.theme27_effect, R.drawable.theme28_effect,
                R.drawable.theme29_effect,
                R.drawable.theme30_effect, R.drawable.theme31_effect, R.drawable.theme32_effect, R.drawable.theme33_effect,
                R.drawable.theme34_effect, R.drawable.theme35_effect, R.drawable.theme36_effect, R.drawable.theme37_effect,
                R.drawable.theme38_effect, R.drawable.theme39_effect, R.drawable.theme40_effect,
                R.drawable.theme41_effect, R.drawable.theme42_effect, R.drawable.theme43_effect,
                R.drawable.theme44_effect};
        final LinearLayoutManager effectLayoutManager = new LinearLayoutManager(ChooseAudioActivity.this);
        effectLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        int effectPressedColor = getResources().getColor(R.color.bottomstripup);
        int effectSelectedColor = getResources().getColor(R.color.colorPrimaryDark);
        // Same adapter class as the themes, with 45 icons (index 0 is "none") and
        // EffectSelectListener as the callback.
        final ThemeAdapter effectAdapter = new ThemeAdapter(ChooseAudioActivity.this, effectIcons, new EffectSelectListener(ChooseAudioActivity.this), effectPressedColor, effectSelectedColor, false, true);
        effectRecycler.setLayoutManager(effectLayoutManager);
        effectRecycler.setAdapter(effectAdapter);
        effectRecycler.setItemAnimator(new DefaultItemAnimator());

        findViewById(R.id.rlAddMusic).setOnClickListener(this);
        changeMusicButton = findViewById(R.id.btnMusicChange);
        deleteMusicButton = findViewById(R.id.btnDeleteMusic);
        deleteMusicButton.setOnClickListener(this);
        // hasAudio is still false on a fresh create, so the delete button starts hidden and only
        // showSongInfo reveals it.
        if (!hasAudio) {
            deleteMusicButton.setVisibility(View.GONE);
        }
        changeMusicButton.setOnClickListener(this);

        songNameText = findViewById(R.id.txt_playesongname);
        artistNameText = findViewById(R.id.txt_songartistname);
        songArtImage = findViewById(R.id.img_bottom_slideone);

        // Empties the work folder before any output is written there; the slide commands carry no
        // -y, so an old output file left in place would block them.
        AppUtils.clearFolder(AppUtils.workFolder());
        File frameFolder = new File(AppUtils.imagesFolder());
        // Counts every file in the images folder, and that count alone decides between the
        // one-image and the sequence command.
        int numberOfFrames = frameFolder.listFiles().length;
        // Seconds each image stays on screen, passed as a string extra and parsed as a float, so
        // "3" becomes 3.0 in the commands.
        float durationOfSlide = Float.valueOf(getIntent().getStringExtra("duration_val"));
        slideVideoPath = AppUtils.workFolder() + "/.slide_video_tmp.mp4";

        // With one frame, -loop 1 repeats the single image for -t seconds at 20 fps; for example a
        // duration of 3.0 gives a 3 s clip of 60 frames.
        if (numberOfFrames == 1) {
            String inputFile = AppUtils.imagesFolder() + "/.0.jpg";
            String command = "-loop 1 -i " + inputFile + " -r 20 -t " + durationOfSlide + " -vcodec mpeg4 -q:v 3 -vf scale=" + videoSize + ":" + videoSize + " " + slideVideoPath;
            runFfmpegCommand(command.split(" "), 111);
        } else {
            String inputFile = AppUtils.imagesFolder() + "/.%d.jpg";
            // With several frames, -framerate 1/d reads one image every d seconds from .0.jpg
            // upward, and -r 20 resamples the output; for example 5 images at 2.0 give about 10 s
            // of video.
            String command = "-framerate 1/" + durationOfSlide + " -start_number 0 -i " + inputFile + " -vcodec mpeg4 -q:v 3 -r 20 -vf scale=" + videoSize + ":" + videoSize + " " + slideVideoPath;
            runFfmpegCommand(command.split(" "), 111);
        }
    }


    public void initViews() {
        // One non-cancelable dialog reused by every FFmpeg request in runFfmpegCommand.
        ffmpegProgressDialog = new ProgressDialog(this);
        ffmpegProgressDialog.setCancelable(false);
        ffmpegProgressDialog.setTitle(null);
        themeRecycler = findViewById(R.id.recyclerViewTheme);
        effectRecycler = findViewById(R.id.recyclerViewEffect);
        borderImage = findViewById(R.id.iv_video_border);
        backImage = findViewById(R.id.imageBack);
        doneImage = findViewById(R.id.imageDone);
        RelativeLayout rlVideo = findViewById(R.id.rlVideoView);
        ViewGroup.LayoutParams layoutParams = rlVideo.getLayoutParams();
        // The video box is made as tall as the screen is wide, so it is square like the 720x720
        // output.
        layoutParams.height = ScreenSize.width;
        videoView = findViewById(R.id.videoView);
        VideoUniversalMediaController videoUniversalMediaController = findViewById(R.id.media_controller);
        videoView.setMediaController(videoUniversalMediaController);
        editorFlipper = findViewById(R.id.view_flipper_editor);
        // Child 1 is the theme panel, matching tab 0.
        editorFlipper.setDisplayedChild(1);// call view theme to default

        backImage.setOnClickListener(this);
        doneImage.setOnClickListener(this);
        StringBuilder sb = new StringBuilder();
        // framePath points to a border image inside this folder, which is created first if
        // missing.
        File folder = new File(Environment.getExternalStorageDirectory() + "/PhotoVideoMaker/.Frames");
        if (!folder.exists()) {
            folder.mkdir();
        }
        sb.append(Environment.getExternalStorageDirectory() + "/PhotoVideoMaker/.Frames");
        sb.append("/.imageborder.jpg");
        framePath = sb.toString();
    }

    public final void showSaveDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
        builder.content(R.string.type_name_video);
        int widgetColor = ContextCompat.getColor(builder.context, R.color.colorAccent);
        // Allowed name length (0..30) and the color shown when it is out of range
        builder.inputMinLength = 0;
        builder.inputMaxLength = 30;
        // Falls back to the library's edit-text error color when the accent color resolves to 0.
        if (widgetColor == 0) {
            builder.inputRangeErrorColor = ContextCompat.getColor(builder.context, R.color
                    .md_edittext_error);
        } else {
            builder.inputRangeErrorColor = widgetColor;
        }
        // With the minimum set to 0 this stays skipped, and empty input is allowed again below.
        if (builder.inputMinLength > 0) {
            builder.inputAllowEmpty = false;
        }
        builder.negativeText = builder.context.getText(R.string.cancel);
        String hint = getString(R.string.app_name);
        MaterialDialog.InputCallback inputCallback = new MaterialDialog.InputCallback() {
            public void onInput(@NonNull MaterialDialog dialogs, CharSequence input) {

                // An empty name becomes the app name plus the current milliseconds, and all spaces
                // are removed, so "My Trip" becomes "MyTrip"; the overlay command is split on
                // spaces and relies on this.
                String videoName = (input.length() == 0 ? getString(R.string.app_name) + System.currentTimeMillis() : input.toString()).replace(" ", "");

                File file = new File(AppUtils.videosFolder() + "/" + videoName + ".mp4");
                boolean isSlideExisted = file.exists();
                // A clash only shows a toast and opens a fresh dialog, so the user retypes until a
                // free name is found.
                if (isSlideExisted) {
                    Toast.makeText(ChooseAudioActivity.this, getString(R.string.type_name_exited), Toast.LENGTH_SHORT).show();
                    showSaveDialog();
                } else {
                    if (!useAudioMerge) {
                        showProcessingDialog();
                        postMessage(new SaveVideoTask(ChooseAudioActivity.this, videoName));
                    } else {
                        // Merged audio is used only when a song has been applied; otherwise the
                        // silent slide video gets the frame.
                        String videoPath = hasAudio ? audioVideoTmpPath : slideVideoPath;
                        addFrameToVideo(videoPath, videoName);
                    }
                }


            }
        };
        // content() was set above, and the builder refuses to combine content with a custom view.
        if (builder.customView != null) {
            throw new IllegalStateException("You cannot set content() when you're using a custom view.");
        }
        builder.inputCallback = inputCallback;
        builder.inputHint = hint;
        builder.inputPrefill = null;
        // Overrides the earlier min-length check so an empty entry reaches the callback, where it
        // gets a generated name.
        builder.inputAllowEmpty = true;
        builder.onNegativeCallback = new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        };
        MaterialDialog dialog = new MaterialDialog(builder);
        dialog.show();
    }

    public void showSongInfo(MediaInfo track) {
        if (track != null) {
            // Album art is loaded from the media store by the track's audio id; the default art
            // placeholder stays when none loads.
            String uri = "content://media/external/audio/media/" + track.audioId + "/albumart";
            RequestBuilder<Drawable> request = Glide.with(this)
                    .load(uri)
                    .apply(new RequestOptions().placeholder(R.drawable.album_art_bg_default).diskCacheStrategy(DiskCacheStrategy.ALL));
            request.transition(DrawableTransitionOptions.withCrossFade());
            request.into(songArtImage);

            songNameText.setText(track.title);
            artistNameText.setText(track.artist);

            // Swaps change for delete and marks audio as present before any merge has finished.
            this.deleteMusicButton.setVisibility(View.VISIBLE);
            this.changeMusicButton.setVisibility(View.GONE);
            this.hasAudio = true;
        } else {
            // Null only clears the texts; art, buttons and hasAudio are left as they were.
            this.songNameText.setText("");
            this.artistNameText.setText("");
        }
    }

    public final void selectTab(int index) {
        // Tab views are looked up once on first use and kept in the same 0 to 2 order as the
        // flipper mapping in onClick.
        if (tabViews == null) {
            tabViews = new View[3];
            tabViews[0] = findViewById(R.id.linearTheme);
            tabViews[1] = findViewById(R.id.linearMusic);
            tabViews[2] = findViewById(R.id.linearEffect);
        }

        // Every tab is reset first, so a negative index leaves none highlighted.
        for (View tabView : tabViews) {
            tabView.setBackgroundResource(R.color.bottomstrip);
        }
        if (index >= 0)
            tabViews[index].setBackgroundResource(R.color.colorPrimaryDark);
    }

    /**
     * The request code picks the branch in each callback: 110 joins audio copies, 111 builds the
     * slide video, 112 merges audio, and 113 overlays the frame.
     */
    public final void runFfmpegCommand(String[] command, final int requestCode) {
        try {
            ffmpegRunner.a(command, new d.a.a.d_2() {
                // Command finished successfully
                @Override
                public void c(String message) {
                    switch (requestCode) {
                        case 110:
                            // Chains into the merge, which reuses the still-open dialog because
                            // onFinish skipped dismissing it for 110.
                            addAudioToVideo(slideVideoPath, mergedPath);
                            break;
                        case 111:
                            // Playback and the duration read happen only if the output file really
                            // exists.
                            if (new File(slideVideoPath).exists()) {
                                videoView.setVideoPath(slideVideoPath);
                                videoView.start();
                                // Reads the slide length from the new file, so later songs are
                                // sized against it.
                                takeMediaDuration = getAudioDuration(slideVideoPath);
                            }
                            break;
                        case 112:
                            if (new File(audioVideoTmpPath).exists()) {
                                // The joined audio is no longer needed once it is merged.
                                if (mergedPath != null) AppUtils.deleteFile(mergedPath);
                                videoView.setVideoPath(audioVideoTmpPath);
                                videoView.start();
                                hasAudio = true;
                            }
                            break;
                        case 113:
                            // The framed output is stored under the typed name in the videos
                            // folder and opened at once.
                            frameAdded = true;
                            openVideoPreview(framedVideoPath);
                            break;

                    }
                }

                // Command failed
                @Override
                public void a(String output) {
                    switch (requestCode) {
                        case 110:
                            showToast("Merge photovideo fail");
                            // No step 112 follows, and onFinish keeps the dialog up for 110.
                            ffmpegProgressDialog.dismiss();
                            break;
                        case 111:
                            showCenteredToast("Create slide photovideo failure");
                            break;
                        case 112:
                            showToast("Add audio to photovideo failure");
                            break;
                        case 113:
                            showToast("Add Frame to photovideo failure");
                            break;
                    }

                }

                // Progress output of the running command
                @Override
                public void b(String message) {
                    switch (requestCode) {
                        case 110:
                            break;
                        case 111:
                            ffmpegProgressDialog.setMessage(getString(R.string.generating_video));
                            break;
                        case 112:
                            ffmpegProgressDialog.setMessage(getString(R.string.generating_audio));
                            break;
                        case 113:
                            ffmpegProgressDialog.setMessage(getString(R.string.generating_video));
                            break;
                    }
                }

                @Override
                public void onStart() {
                    // Keeps one dialog on screen across chained commands instead of stacking a
                    // second show.
                    if (!ffmpegProgressDialog.isShowing()) {
                        ffmpegProgressDialog.setTitle("Processing");
                        ffmpegProgressDialog.show();
                    }
                }

                @Override
                public void onFinish() {
                    // Request 110 leaves the dialog up because 112 follows on success; its failure
                    // branch dismisses it instead.
                    if (requestCode != 110) {
                        ffmpegProgressDialog.dismiss();
                    }
                }
            });
        } catch (d.a.a.n.a_2 e) {
            // If the runner throws here, the stack trace is only printed; no toast is shown and
            // the dialog is left as it was.
            e.printStackTrace();
        }
    }

    public void addAudioToVideo(String videoPath, String audioPath) {
        // Fixed work-folder name, so each new song replaces the previous merge result.
        audioVideoTmpPath = AppUtils.workFolder() + "/.audio_video_tmp.mp4";
        // Arguments are joined with "@#" rather than spaces, so the paths here survive the split
        // even if they contain spaces. The video stream is copied and the audio is encoded to AAC.
        // -shortest ends the output at the shorter input, which cuts repeated audio down to the
        // slideshow length. -y lets a later song overwrite the work file of the one before.
        String command = "-y@#-i@#" + videoPath + "@#-i@#" + audioPath + "@#" + "-vcodec@#mpeg4@#-q:v@#3@#-c:v@#copy@#-c:a@#aac@#" + "-strict@#experimental@#" + "-shortest@#" + audioVideoTmpPath;
        runFfmpegCommand(command.split("@#"), 112);
    }

    public void addFrameToVideo(String videoPath, String videoName) {
        // Kept in a field because the 113 success callback opens this path in the preview.
        framedVideoPath = AppUtils.videosFolder() + "/" + videoName + ".mp4";
        // This command is split on single spaces, so neither path may contain a space. This is why
        // the save dialog strips spaces from the name, typed or not.
        // Output lands in the folder that the save dialog checks for name clashes, so a name it
        // accepts never overwrites an earlier video. overlay=0:0 draws the frame image over the
        // video from the top-left corner, and -acodec copy keeps the existing audio track
        // untouched.
        String command = "-i" + ' ' + videoPath + ' ' + "-i" + ' ' + frameCurrentPath + ' ' + "-filter_complex" + ' ' + "[0:v][1:v]overlay=0:0" + ' ' + "-vcodec" + ' ' + "mpeg4" + ' ' + "-q:v" + ' ' + "3" + ' ' + "-acodec" + ' ' + "copy" + ' ' + framedVideoPath;
        runFfmpegCommand(command.split(" "), 113);
    }

    /**
     * Works for any media file; it is called on the slide video to get its length.
     */
    public long getAudioDuration(String songPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(this, Uri.fromFile(new File(songPath)));
            String durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The value is the duration in milliseconds; if the metadata has none, parseLong
            // throws and the exception reaches the caller.
            return Long.parseLong(durationStr);
        } finally {
            // Release errors are swallowed so they cannot replace the result or the original
            // exception.
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on a successful return from the music picker started with code 3; the chosen
        // track is read from the SelectedMedia singleton, not from the intent.
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == 3) {
            MediaInfo track = SelectedMedia.getInstance().getMedia();
            if (track != null) {
                showSongInfo(track);
                // Track length in milliseconds, parsed from a string; compared with the slide
                // length read in the 111 callback.
                long mediaDuration = Long.parseLong(track.durationMs);
                if (mediaDuration < takeMediaDuration) {
                    // Repeat the track so the merged audio covers the whole slideshow
                    int numToRepeat = (int) (takeMediaDuration / mediaDuration);

                    ArrayList<String> repeatedPaths = new ArrayList();
                    for (int i = 0; i <= numToRepeat; i++) {
                        repeatedPaths.add(track.filePath);
                    }
                    // The extension is taken from track.path, while the list entries use
                    // track.filePath.
                    String inputAudioPath = track.path;
                    AppUtils.deleteFile(AppUtils.workFolder() + "/in.txt");
                    PrintWriter writer = null;
                    try {
                        writer = new PrintWriter(AppUtils.workFolder() + "/in.txt");
                        for (int i = 0; i < repeatedPaths.size(); i++) {
                            // Each line uses the concat demuxer's file directive, with the path in
                            // single quotes.
                            writer.write("file" + ' ' + "'" + repeatedPaths.get(i) + "'");
                            writer.println();
                        }
                        writer.flush();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } finally {
                        if (writer != null)
                            writer.close();


                    }

                    String extension = "";
                    int index = inputAudioPath.lastIndexOf('.');

                    // A dot at position 0 or no dot at all leaves the extension empty, so
                    // mergedPath then ends in a bare dot.
                    if (index > 0) {
                        extension = inputAudioPath.substring(index + 1);
                    }

                    // Hidden name in the videos folder; the merge success branch deletes it
                    // afterwards.
                    mergedPath = AppUtils.videosFolder() + "/" + ".mergefile" + "." + extension;
                    String inputTxtPath = AppUtils.workFolder() + "/in.txt";

                    // -safe 0 lets the list hold absolute paths, -c copy joins without
                    // re-encoding, and -y replaces any earlier merge file; split on single spaces,
                    // so both paths must be space-free.
                    String command = "-f concat -safe 0 -i " + inputTxtPath + " -c copy -y " + mergedPath;
                    runFfmpegCommand(command.split(" "), 110);
                } else {
                    // When the track is at least as long as the slideshow, it is merged directly
                    // and -shortest cuts it to the video length.
                    addAudioToVideo(slideVideoPath, track.filePath);
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        // An interstitial is shown first only when the network is available; both
                        // branches then run the normal back handling.
                        if (isNetworkAvailable(ChooseAudioActivity.this)) {
                            showInterstitial();
                            ChooseAudioActivity.super.onBackPressed();
                        } else ChooseAudioActivity.super.onBackPressed();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            // Frees the player held by the video view before the activity goes away.
            videoView.release();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // A position is saved only while playing, so a paused or never-started video keeps the
        // last saved value.
        if (videoView != null && videoView.isPlaying()) {
            resumePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Resumes playback only after a position was saved; with 0 nothing starts on its own.
            if (resumePosition > 0) {
                videoView.seekTo(resumePosition);
                videoView.start();
            }
        }
    }

    public final void openVideoPreview(String videoPath) {
        Intent intent = new Intent(ChooseAudioActivity.this, VideoPreview.class);
        // The preview screen reads the file path from this extra key.
        intent.putExtra("extra.photovideo.entity", videoPath);
        startActivity(intent);
        if (isNetworkAvailable(this)) {
            showInterstitial();
        }

    }
}
