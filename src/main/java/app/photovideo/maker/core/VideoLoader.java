/*
 * Builds the saved-video list for the My Creation screen and hands it to the activity. run scans
 * the videos folder, skips hidden and non-.mp4 names, reads each file's length with durationOf,
 * sorts by last-modified time and then sets activity.videoPaths. Only after that does it signal
 * messageHandler, so the handler reads the finished list. durationOf turns any read failure into
 * "0", so one bad file does not stop the scan.
 */
package app.photovideo.maker.core;

import android.media.MediaMetadataRetriever;

import app.util.AppUtils;
import app.video.model.VideoItem;

import com.lorlelix.photovideo.funmaker.VideosActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists the saved videos (the .mp4 files of AppUtils.videosFolder(), hidden work files left out) into
 * activity.videoPaths, newest first, then sends what=100 to activity.messageHandler.
 */
public class VideoLoader implements Runnable {
    public final VideosActivity activity;

    public VideoLoader(VideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<VideoItem> videos = new ArrayList<>();
        File[] files = new File(AppUtils.videosFolder()).listFiles();
        // listFiles gives null when the folder is missing or unreadable; the list then stays
        // empty, but the message is still sent.
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.startsWith(".") || !name.endsWith(".mp4")) {
                    continue;
                }
                VideoItem video = new VideoItem();
                video.title = name;
                // Kept as a digit string of milliseconds, not parsed here.
                video.durationMs = durationOf(file.getAbsolutePath());
                video.path = file.getAbsolutePath();
                video.dateAdded = file.lastModified();
                videos.add(video);
            }
        }
        Collections.sort(videos, new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem a, VideoItem b) {
                // The arguments are swapped so larger (newer) times come first, e.g. times 100 and
                // 200 sort as 200, 100.
                return Long.compare(b.dateAdded, a.dateAdded);
            }
        });
        activity.videoPaths = videos;
        activity.messageHandler.sendEmptyMessage(100);
    }

    /** The length in ms as digits, "0" when it cannot be read. */
    private static String durationOf(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? duration : "0";
        } catch (RuntimeException e) {
            return "0";
        } finally {
            // Release runs on every path, and its own failure is ignored so the duration already
            // chosen is still returned.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
