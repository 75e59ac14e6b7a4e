package app.core.photo.video;

import android.content.DialogInterface;

import com.lorlelix.photovideo.funmaker.ChooseAudioActivity;

/**
 * OK of the "device not supported" dialog: closes the video maker.
 */
public class UnsupportedDeviceListener implements DialogInterface.OnClickListener {
    public ChooseAudioActivity activity;

    public UnsupportedDeviceListener(ChooseAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
