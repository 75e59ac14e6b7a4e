/*
 * Plays one video whose file path arrives in the "extra.photovideo.entity" intent extra, and
 * offers ways to share it. Four share buttons aim a send intent at the first installed activity
 * whose package name starts with a given prefix; the fifth opens the system chooser. Every share
 * attaches the file through FileProvider, with a text of shareMessage plus this package name.
 * savedPosition carries the playback position from onPause to onResume, and releasePlayer is
 * called on back and on destroy.
 */
package com.lorlelix.photovideo.funmaker;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import app.ads.photovideo.AdActivity;

import com.lorlelix.photovideo.funmaker.videoplayer.UniversalViewVideo;
import com.lorlelix.photovideo.funmaker.videoplayer.VideoUniversalMediaController;

import java.io.File;
import java.util.List;

public class VideoPreview extends AdActivity implements View.OnClickListener {
    public UniversalViewVideo videoView;
    public ImageView backImage;
    public String videoPath;
    public int savedPosition;

    /**
     * Each share button builds its text from this prefix followed by getPackageName().
     */
    public String shareMessage = "Video had been created: https://play.google.com/store/apps/details?id=";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview_video);

        if (isNetworkAvailable(this)) {
            loadBanner(R.id.linearAds);
            loadInterstitial(true);
        }

        Intent intent = getIntent();
        // videoView is assigned only inside this block, which is why the back and lifecycle
        // methods check it for null.
        if (intent != null) {
            // show video to view
            videoPath = intent.getStringExtra("extra.photovideo.entity");

            // play the video with the media controller
            videoView = this.findViewById(R.id.videoView);
            VideoUniversalMediaController mediaController = findViewById(R.id.media_controller);
            videoView.setMediaController(mediaController);
            // getStringExtra returns null when the extra is missing; every share case then returns
            // early because it tests videoPath first.
            videoView.setVideoPath(videoPath);
            videoView.start();

        }

        // init share button
        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareWhatsApp).setOnClickListener(this);
        findViewById(R.id.btnShareYoutube).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);

        // init back image
        backImage = findViewById(R.id.imageBack);
        backImage.setOnClickListener(this);

        findViewById(R.id.imageHome).setOnClickListener(this);
    }

    /**
     * Shares through the system chooser, so any app that accepts the MIME type can receive the
     * file. The extension is the text after the last dot: "clip.mp4" gives "mp4" and the type
     * video/mp4, and with no dot lastIndexOf returns -1, so the whole name is used. Any exception,
     * such as getUriForFile rejecting a file outside the provider's configured paths, is caught
     * and only printed.
     */
    public void shareVideo(String videoPath, String subject, String appLink) {
        try {
            File file = new File(videoPath);
            String fileExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);

            Intent shareintent = new Intent(Intent.ACTION_SEND);
            // getMimeTypeFromExtension returns null for an unknown extension, and that null is
            // what setType receives.
            shareintent.setType(mimeType);

            // The authority string must match a FileProvider declared for this app; the content
            // URI lets the receiving app read the file without a raw file path.
            Uri uriFile = FileProvider.getUriForFile(this, "com.lorlelix.photovideo.funmaker.provider", file);
            shareintent.putExtra(Intent.EXTRA_STREAM, uriFile);
            shareintent.putExtra(Intent.EXTRA_SUBJECT, subject);
            shareintent.putExtra(Intent.EXTRA_TEXT, appLink);
            startActivity(Intent.createChooser(shareintent, "Share using"));

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the same intent as shareVideo, but instead of a chooser it asks PackageManager which
     * activities accept it and targets the first whose package name starts with appName.
     * startsWith is a prefix test, so with appName "x.y" a package "x.y.beta" also matches. If
     * nothing matches, a toast is shown and no activity starts.
     */
    public void shareVideoToApp(String videoPath, String subject, String appLink, String appName) {
        Intent shareintent = null;
        boolean found = false;

        File file = new File(videoPath);
        String fileExtension = file.getName().substring(file.getName().lastIndexOf(".") + 1);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        shareintent = new Intent(Intent.ACTION_SEND);
        shareintent.setType(mimeType);

        Uri uriFile = FileProvider.getUriForFile(this, "com.lorlelix.photovideo.funmaker.provider", file);
        shareintent.putExtra(Intent.EXTRA_STREAM, uriFile);
        shareintent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareintent.putExtra(Intent.EXTRA_TEXT, appLink);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareintent, 0);

        for (final ResolveInfo info : resInfo) {
            String packageName = info.activityInfo.packageName;
            if (packageName.startsWith(appName)) {
                ActivityInfo activityInfo = info.activityInfo;
                ComponentName name = new ComponentName(
                        activityInfo.applicationInfo.packageName,
                        activityInfo.name);
                // With the explicit component set below, the matched activity starts directly
                // without a chooser, carrying NEW_TASK and CLEAR_TOP.
                shareintent.addCategory(Intent.CATEGORY_LAUNCHER);
                shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                shareintent.setComponent(name);

                found = true;
                break;
            }
        }
        if (found) {
            startActivity(shareintent);

        } else {
            showToast("Required application is not available to share video");
        }
    }

    @Override
    public void onBackPressed() {
        // Releases the player before the default back handling finishes the activity.
        if (videoView != null) videoView.releasePlayer();
        super.onBackPressed();
    }

    /**
     * Every share case returns early when videoPath is null, so no share call is made.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imageBack: {
                onBackPressed();
                break;
            }

            case R.id.imageHome: {
                Intent intent = new Intent(this, Main.class);
                // If this task already holds Main, CLEAR_TOP returns to it by removing the
                // activities above it; this preview is also finished explicitly below.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                if (isNetworkAvailable(this)) {
                    showInterstitial();
                }

                this.finish();
                break;
            }

            case R.id.btnShareFace: {

                if (videoPath == null) {
                    return;
                }

                // The four direct-share cases differ only in the package prefix passed to
                // shareVideoToApp as appName.
                shareVideoToApp(videoPath, getString(R.string.app_name), shareMessage + getPackageName(), "com.facebook.katana");

                break;
            }

            case R.id.btnShareInsta: {
                if (videoPath == null) {
                    return;
                }
                shareVideoToApp(videoPath, getString(R.string.app_name), shareMessage + getPackageName(), "com.instagram.android");
                break;
            }

            case R.id.btnShareWhatsApp: {

                if (videoPath == null) {
                    return;
                }

                shareVideoToApp(videoPath, getString(R.string.app_name), shareMessage + getPackageName(), "com.whatsapp");
                break;
            }

            case R.id.btnShareYoutube: {

                if (videoPath == null) {
                    return;
                }

                shareVideoToApp(videoPath, getString(R.string.app_name), shareMessage + getPackageName(), "com.google.android.youtube");
                break;
            }

            case R.id.btnShareMore: {

                if (videoPath == null) {
                    return;
                }

                // More uses the chooser path, so it still works when none of the fixed prefixes is
                // installed.
                shareVideo(videoPath, getString(R.string.app_name), shareMessage + getPackageName());

                break;
            }

            default: break;
        }
    }

    @Override
    public void onDestroy() {
        if (videoView != null) videoView.releasePlayer();
        super.onDestroy();
    }

    /**
     * The position is saved only while the video is playing; onResume uses it once, so a video the
     * user paused stays paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null && videoView.isPlaying()) {
            savedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoView != null) {
            // Restarts only when a position above 0 was saved since the last resume, so a view that
            // was not playing at pause time is left as it is.
            if (savedPosition > 0) {
                videoView.seekTo(savedPosition);
                videoView.start();
                savedPosition = 0;
            }
        }
    }

}
