package app.core.photo.video;

import app.video.task.TaskCallback;

import app.util.AppUtils;

import com.lorlelix.photovideo.funmaker.ChooseAudioActivity;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Saves the maker's current video (the one with music when a song was added) as
 * AppUtils.videosFolder()/name.mp4, hides the processing dialog and opens the preview of the saved file.
 */
public class SaveVideoTask implements TaskCallback {
    public ChooseAudioActivity activity;
    public String name;

    public SaveVideoTask(ChooseAudioActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    @Override
    public void onFinished() {
        String source = activity.hasAudio ? activity.audioVideoTmpPath : activity.slideVideoPath;
        String target = AppUtils.videosFolder() + "/" + name + ".mp4";
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        activity.hideProcessingDialog();
        activity.openVideoPreview(target);
    }
}
