package app.video.list;

import androidx.annotation.NonNull;

import b.a.a.f;

/**
 * Dialog button handler that only dismisses. The adapter argument is not kept.
 */
public class MenuCancelListener implements f.l {
    public MenuCancelListener(VideoListAdapter videoListAdapter) {
    }

    @Override
    public void a(@NonNull f dialog, @NonNull b.a.a.b_2 which) {
        dialog.dismiss();
    }
}
