package app.photovideo.maker.core;

import android.content.DialogInterface;

import com.lorlelix.photovideo.funmaker.Main;

/**
 * The rate dialog's Rate Us button: opens this app's store page.
 */
public class RateUsListener implements DialogInterface.OnClickListener {
    public final Main activity;

    public RateUsListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openPlayStore(activity.getPackageName());
    }
}
