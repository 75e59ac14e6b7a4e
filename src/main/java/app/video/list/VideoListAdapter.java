/*
 * Shows the list of saved videos. Each row gets the title without ".mp4", an m:ss duration built
 * from durationMs, a thumbnail that Glide loads from the file path, and an overflow button.
 * Tapping overflow records the row in selectedPosition and opens a popup. Its items either share
 * that video through a FileProvider URI or confirm deletion in a MaterialDialog handled by
 * MenuDeleteListener and MenuCancelListener.
 */
package app.video.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.video.model.VideoItem;

import com.afollestad.materialdialogs.MaterialDialog;

import com.lorlelix.photovideo.funmaker.R;

import java.io.File;
import java.util.List;

public class VideoListAdapter extends RecyclerView.Adapter {
    public Context context;
    public List<VideoItem> videos;
    /**
     * Stays -1 until an overflow button is tapped. VideoMenuClickListener sets it, and both the
     * share action and MenuDeleteListener index videos with it.
     */
    public int selectedPosition = -1;

    public VideoListAdapter(Context context, List<VideoItem> videos) {
        this.context = context;
        this.videos = videos;
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView durationView;
        public ImageView thumbnailView;
        public ImageView overflowView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            durationView = itemView.findViewById(R.id.count);
            thumbnailView = itemView.findViewById(R.id.thumbnail);
            overflowView = itemView.findViewById(R.id.overflow);
        }
    }

    /**
     * The MIME type comes from the text after the last dot: "clip.mp4" gives "mp4". With no dot,
     * lastIndexOf returns -1 and the whole name is used. Any exception, such as a path outside the
     * provider's configured roots, ends in a toast instead of a crash.
     */
    public void shareVideo(String filePath, String title, String text) {
        try {
            File m_file = new File(filePath);
            String extension = m_file.getName().substring(m_file.getName().lastIndexOf(".") + 1);
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType(mimeType);
            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile fails.
            share.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(context, "com.lorlelix.photovideo.funmaker.provider", m_file));
            // Lets the chosen receiving app read the content URI.
            share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            share.putExtra(Intent.EXTRA_SUBJECT, title);
            share.putExtra(Intent.EXTRA_TEXT, text);

            context.startActivity(Intent.createChooser(share, "Share using"));
        } catch (Exception e) {
            String msg = "shareImageAndText error = " + e.toString();
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
        return new VideoViewHolder(rootView);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        // Captured so the overflow listener keeps the position this row was bound at.
        final int i = position;
        // durationMs is text; a null or non-numeric value makes the Long.valueOf below throw.
        VideoItem video = videos.get(position);
        // replace removes every occurrence of ".mp4", not only a trailing extension.
        videoViewHolder.titleView.setText(video.title.replace(".mp4", ""));

        // durationView
        long millis = Long.valueOf(video.durationMs);
        // Example: 125000 ms is 125 s, so second is 5 and minute is 2, shown as "2:05". Whole
        // hours drop out through % 60, so 3725000 ms also shows "2:05".
        long second = (millis / 1000) % 60;
        long minute = (millis / (1000 * 60)) % 60;

        String duration = "";
        // Minutes are never padded: 0 shows "0", 7 shows "7", 12 shows "12".
        if (minute == 0) {
            duration += "0";
        } else {
            if (minute < 10) {
                duration += minute;
            } else {
                duration += minute;
            }
        }
        duration += ":";
        // Seconds always get two digits: 0 gives "00", 5 gives "05", 42 gives "42".
        if (second == 0) {
            duration += "00";
        } else {
            if (second < 10) {
                duration += "0" + second;
            } else {
                duration += second;
            }
        }

        videoViewHolder.durationView.setText(duration);

        // thumbnailView
        com.bumptech.glide.Glide.with(context)
            .load(video.path)
            .into(videoViewHolder.thumbnailView);

        // overflow
        videoViewHolder.overflowView.setOnClickListener(new VideoMenuClickListener(this, i, videoViewHolder));
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public class VideoMenuItemListener implements PopupMenu.OnMenuItemClickListener {
        public VideoMenuItemListener(VideoMenuClickListener clickListener) {
        }

        @Override
        public boolean onMenuItemClick(MenuItem menuItem) {
            // Share and delete both act on selectedPosition, which the overflow click set just
            // before this popup opened.
            int i = menuItem.getItemId();
            if (i != R.id.delete_menu) {
                if (i != R.id.share_menu) {
                    return false;
                }
                VideoListAdapter.this.shareVideo(VideoListAdapter.this.videos.get(VideoListAdapter.this.selectedPosition).path, VideoListAdapter.this.context.getString(R.string.app_name), "Video had been created: https://play.google.com/store/apps/details?id=" + VideoListAdapter.this.context.getPackageName());
                return true;
            }
            // Delete only opens a confirmation dialog; the removal happens in MenuDeleteListener
            // when the positive button is pressed.
            VideoListAdapter videoListAdapter = VideoListAdapter.this;
            MaterialDialog.Builder builder = new MaterialDialog.Builder(videoListAdapter.context);
            builder.title = builder.context.getText(R.string.delete);
            builder.content(R.string.delete_content);
            builder.positiveText = builder.context.getText(R.string.ok);
            builder.negativeText(R.string.cancel);
            builder.onPositiveCallback = new MenuDeleteListener(videoListAdapter);
            builder.onNegative(new MenuCancelListener(videoListAdapter));
            builder.show();
            return true;
        }
    }
}
