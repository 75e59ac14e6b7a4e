package app.photovideo.maker.core;

import android.content.DialogInterface;

import com.lorlelix.photovideo.funmaker.Main;

/**
 * The rate dialog's No Thanks button: only closes the dialog.
 */
public class NoThanksListener implements DialogInterface.OnClickListener {
    public final Main activity;

    public NoThanksListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
