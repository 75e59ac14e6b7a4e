/*
 * Positive-button handler for the delete confirmation. It deletes the file of the video at the
 * adapter's selectedPosition, removes that entry and refreshes the list. Once no videos remain, it
 * asks VideosActivity to show its empty state.
 */
package app.video.list;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import app.util.AppUtils;

import com.lorlelix.photovideo.funmaker.VideosActivity;

public class MenuDeleteListener implements MaterialDialog.SingleButtonCallback {
    public final VideoListAdapter adapter;

    public MenuDeleteListener(VideoListAdapter videoListAdapter) {
        this.adapter = videoListAdapter;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        AppUtils.deleteFile(adapter.videos.get(adapter.selectedPosition).path);
        adapter.videos.remove(adapter.selectedPosition);
        adapter.notifyDataSetChanged();
        if (adapter.videos.size() == 0) {
            ((VideosActivity) adapter.context).showEmptyState();
        }
    }
}
