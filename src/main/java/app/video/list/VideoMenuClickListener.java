/*
 * Opens the overflow popup for one row. It first records the row's bound position as the adapter's
 * selectedPosition, which the share and delete actions later read. The popup is anchored on the
 * row's overflow icon, and its item clicks go to the adapter's VideoMenuItemListener.
 */
package app.video.list;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;

import com.lorlelix.photovideo.funmaker.R;

public class VideoMenuClickListener implements View.OnClickListener {
    public final VideoListAdapter adapter;
    public final int position;
    public final VideoListAdapter.VideoViewHolder holder;

    public VideoMenuClickListener(VideoListAdapter videoListAdapter, int i, VideoListAdapter.VideoViewHolder videoViewHolder) {
        this.adapter = videoListAdapter;
        this.position = i;
        this.holder = videoViewHolder;
    }

    @Override
    public void onClick(View view) {
        adapter.selectedPosition = this.position;
        ImageView overflowView = holder.overflowView;
        PopupMenu popupMenu = new PopupMenu(adapter.context, overflowView);
        popupMenu.getMenuInflater().inflate(R.menu.menu_myvideo, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(adapter.new VideoMenuItemListener(null));
        popupMenu.show();
    }
}
