/*
 * Dialog button handler that closes Main by calling finish on it; the dialog and the clicked
 * button index are ignored.
 */
package app.photovideo.maker.core;

import android.content.DialogInterface;

import com.lorlelix.photovideo.funmaker.Main;

/**
 * The rate dialog's Exit App button: closes Main.
 */
public class ExitAppListener implements DialogInterface.OnClickListener {
    public final Main activity;

    public ExitAppListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
