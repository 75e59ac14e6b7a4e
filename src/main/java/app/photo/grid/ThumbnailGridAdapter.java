/*
 * Backs a grid of photo and album cells and loads each cell's thumbnail in the background. getView
 * reuses cell views through a GridViewHolder kept in the view tag, and shows either the caption
 * block or a selection badge, depending on whether the item has a title. Each thumbnail load is
 * tied to its ImageView by an AsyncDrawable: it shows the placeholder bitmap and weakly references
 * the ThumbnailTask. Before a new load starts, a task already on the view is cancelled unless it
 * serves the same position. A finished task writes its bitmap only if the view still carries that
 * task.
 */
package app.photo.grid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlelix.photovideo.funmaker.R;

import java.lang.ref.WeakReference;
import java.util.List;

public class ThumbnailGridAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public Context context;
    /**
     * Decoded once in the constructor and shared by every AsyncDrawable shown while a thumbnail
     * loads.
     */
    public Bitmap placeholder;
    public List<PhotoItem> items;

    public static class GridViewHolder {
        public TextView pathView;
        public TextView countView;
        public ImageView thumbnail;
        public View textContainer;
        public TextView selectedCount;
    }

    public ThumbnailGridAdapter(Context context, List<PhotoItem> items, int columnWidth) {
        this.items = items;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        placeholder = BitmapFactory.decodeResource(context.getResources(), R.drawable.empty_photo);
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"NewApi", "SetTextI18n"})
    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A null convertView means no recycled cell is available, so one is inflated and its child
        // views are cached in a holder stored as the view tag. Recycled cells fetch that holder
        // back instead of searching the layout again.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.grid_item, null);
            holder = new GridViewHolder();

            holder.pathView = convertView.findViewById(R.id.textView_path);
            holder.countView = convertView.findViewById(R.id.textViewCount);
            holder.thumbnail = convertView.findViewById(R.id.imageView);
            holder.textContainer = convertView.findViewById(R.id.grid_item_text_container);
            holder.selectedCount = convertView.findViewById(R.id.textViewSelectedItemCount);

            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }

        // Each branch below sets both the text block and the badge, because a recycled cell may
        // still show the previous item's state.
        String title = items.get(position).title;
        // A null or empty title hides the text block, and only the selection count can show.
        if(title == null || title.length() == 0) {
            // hide if necessary
            if (holder.textContainer.getVisibility() == View.VISIBLE) {
                holder.textContainer.setVisibility(View.INVISIBLE);
            }

            // show selected count if necessary
            if(items.get(position).selectedCount > 0) {
                // Concatenating with an empty string turns the int into text; setText with a bare
                // int would be read as a string resource id.
                holder.selectedCount.setText("" + items.get(position).selectedCount);
                if (holder.selectedCount.getVisibility() == View.INVISIBLE) {
                    holder.selectedCount.setVisibility(View.VISIBLE);
                }
            } else {
                // hide selected count if necessary
                if (holder.selectedCount.getVisibility() == View.VISIBLE) {
                    holder.selectedCount.setVisibility(View.INVISIBLE);
                }
            }
        } else { // show album
            // show if necessary
            if(holder.textContainer.getVisibility() == View.INVISIBLE) {
                holder.textContainer.setVisibility(View.VISIBLE);
            }

            holder.pathView.setText(items.get(position).title);
            holder.countView.setText(items.get(position).countText);

            // hide selected count if necessary
            if(holder.selectedCount.getVisibility() == View.VISIBLE) {
                holder.selectedCount.setVisibility(View.INVISIBLE);
            }
        }

        // Runs on every bind, recycled cells included, so any load already on this view is checked
        // and possibly cancelled first.
        loadBitmap(holder.thumbnail, items.get(position), position);

        return convertView;
    }

    /**
     * Placeholder drawable that carries a weak link to the task loading into its view; taskOf
     * reads the task back from here.
     */
    public static class AsyncDrawable extends BitmapDrawable {
        public final WeakReference<ThumbnailTask> taskRef;

        public AsyncDrawable(Resources r, Bitmap bitmap, ThumbnailTask task) {
            super(r, bitmap);
            taskRef = new WeakReference<>(task);
        }
    }

    private void loadBitmap(ImageView imageView, PhotoItem item, int position) {
        if (cancelPotentialWork(imageView, position)) {
            ThumbnailTask task = new ThumbnailTask(imageView, item);
            AsyncDrawable placeholderDrawable = new AsyncDrawable(context.getResources(), placeholder, task);

            // The placeholder goes on before execute so that taskOf already finds this task while
            // it runs, and onPostExecute can confirm that it still owns the view.
            imageView.setImageDrawable(placeholderDrawable);
            task.execute(position);
        }
    }

    // Returns false when the view is already loading the thumbnail for this position
    private static boolean cancelPotentialWork(ImageView imageView, long position) {
        ThumbnailTask task = taskOf(imageView);

        if (task != null) {
            // A task's position stays 0 until doInBackground stores it, so a task that has not
            // started yet is always cancelled and replaced. An existing load for position 0 is
            // likewise never reused.
            if(task.position == 0 || task.position != position) {
                task.cancel(true);
            } else {
                return false;
            }
        }

        return true;
    }

    public static ThumbnailTask taskOf(ImageView imageView) {
        if (imageView != null) {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.taskRef.get();
            }
        }
        return null;
    }

    public class ThumbnailTask extends AsyncTask<Integer, Void, Bitmap> {
        public final WeakReference<ImageView> viewRef;
        public long position = 0;
        public PhotoItem item;

        public ThumbnailTask(ImageView imageView, PhotoItem item) {
            this.viewRef = new WeakReference<>(imageView);
            this.item = item;
        }

        @Override
        public Bitmap doInBackground(Integer... values) {
            position = values[0];
            Activity activity = this.item.activity;
            int mediaId = this.item.mediaId;
            int rotation = this.item.rotation;
            Bitmap bitmap = null;
            BitmapFactory.Options options = new BitmapFactory.Options();

            // Asks the decoder for half the width and half the height, a quarter of the pixels.
            options.inSampleSize = 2;

            try {
                // A null thumbnail or any exception ends in the catch below, so the task returns
                // null and the placeholder stays.
                Bitmap bm = MediaStore.Images.Thumbnails.getThumbnail(activity.getContentResolver(), mediaId, MediaStore.Images.Thumbnails.MINI_KIND, options);

                Matrix matrix = new Matrix();
                // Only 90, 180 and 270 rotate; any other nonzero value still goes through
                // createBitmap with an identity matrix.
                if(rotation == 90) {
                    matrix.postRotate(90);
                } else if(rotation == 180) {
                    matrix.postRotate(180);
                } else if(rotation == 270) {
                    matrix.postRotate(270);
                }

                if(rotation != 0) {
                    bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
                }

                // For rotation 0 createBitmap is skipped, so the unrotated thumbnail is returned
                // as it is.
                if(bitmap == null) {
                    bitmap = bm;
                }
            } catch (Exception ignored) { }
            return bitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // A cancelled task never writes to the view, even when its background load completed.
            if(isCancelled()) {
                bitmap = null;
            }

            if(bitmap != null) {
                ImageView imageView = viewRef.get();
                ThumbnailTask task = taskOf(imageView);
                // The view may have been recycled for another item, so the bitmap is applied only
                // while the view still exists and still holds this task's AsyncDrawable.
                if(this == task && imageView != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }
}
