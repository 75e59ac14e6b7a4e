/*
 * Negative-button handler for the delete confirmation dialog; it only dismisses the dialog and
 * does not keep the adapter it is given.
 */
package app.video.list;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class MenuCancelListener implements MaterialDialog.SingleButtonCallback {
    public MenuCancelListener(VideoListAdapter videoListAdapter) {
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}
