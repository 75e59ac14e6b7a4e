/*
 * Shows a grid of sticker images from a list of Integer ids, one square cell per id, and loads
 * each one as a bitmap with Glide. getView inflates or reuses a cell and sizes it from the screen
 * width. It then replaces any earlier image load on that cell with a new one for the current
 * position.
 */
package app.sticker.grid;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.display.ScreenSize;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakerui.edit.widget.EmojiView;

import java.util.ArrayList;
import java.util.List;

public class StickerAdapter extends BaseAdapter {

    public Context context;
    /**
     * Starts empty and is filled by callers after construction. getCount reports zero and getItem
     * returns null while it has no entries.
     */
    public List<Integer> items;

    public StickerAdapter(Context context) {
        this.context = context;
        items = new ArrayList<Integer>();
    }

    @Override
    public int getCount() {
        if (items != null && !items.isEmpty()) {
            return items.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (items != null && !items.isEmpty()) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EmojiView sticker;
        // The first inflation stores the EmojiView as the cell's plain tag, so a recycled cell
        // reuses it without another findViewById.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_sticker, parent, false);
            sticker = convertView.findViewById(R.id.ivSticker);
            convertView.setTag(sticker);
        } else {
            sticker = (EmojiView) convertView.getTag();
        }
        // Cells are square at one sixth of ScreenSize.width, so a width of 1080 gives 180 by 180.
        // The size is set again on every recycled cell as well.
        sticker.getLayoutParams().width = ScreenSize.width / 6;
        sticker.getLayoutParams().height = ScreenSize.width / 6;
        if (isEnabled(position)) {
            // A recycled cell drops the load of the sticker it showed before, so a late one cannot
            // land over this one.
            Glide.with(context).clear((Target<?>) sticker.getTag(R.id.ivSticker));
            Target<Bitmap> target = Glide.with(context)
                    .asBitmap()
                    .load(items.get(position))
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            sticker.setImageBitmap(resource);
                        }

                    });
            // The target is kept under the ivSticker key, apart from the plain tag that holds the
            // view, so the next getView on this cell can clear it.
            sticker.setTag(R.id.ivSticker, target);
        }
        return convertView;
    }
}
