package app.core.photo.video;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.text.editor.adapter.ThemeAdapter;

import com.lorlelix.photovideo.funmaker.ChooseAudioActivity;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Theme list listener of ChooseAudioActivity: the picked frame shows over the video and is
 * written to framePath, so that save burns it in with addFrameToVideo. Position 0 ("none")
 * clears it.
 */
public class ThemeSelectListener implements ThemeAdapter.ThemeSelectListener {
    public ChooseAudioActivity activity;

    public ThemeSelectListener(ChooseAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThemeSelected(int position) {
        showFrame(activity, activity.themeIcons, position);
    }

    /**
     * Shows icons[position] over the video and writes it, scaled to the video size, to framePath
     * as the current frame. Written as PNG to keep its transparent parts; ffmpeg reads the file
     * by its content.
     */
    public static void showFrame(ChooseAudioActivity activity, int[] icons, int position) {
        if (position == 0) {
            activity.borderImage.setImageDrawable(null);
            activity.frameCurrentPath = "";
            activity.useAudioMerge = false;
            return;
        }
        activity.borderImage.setImageResource(icons[position]);
        Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), icons[position]);
        Bitmap frame = Bitmap.createScaledBitmap(icon, activity.videoSize, activity.videoSize, true);
        try (FileOutputStream out = new FileOutputStream(activity.framePath)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        activity.frameCurrentPath = activity.framePath;
        activity.useAudioMerge = true;
    }
}
