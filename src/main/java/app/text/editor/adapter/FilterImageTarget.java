/*
 * Glide target for a filter row: the loaded bitmap goes into alphaOverlay, shown at whatever alpha
 * the bind left, while thumbnail keeps its own drawable.
 */
package app.text.editor.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class FilterImageTarget extends SimpleTarget<Bitmap> {
    public final FilterAdapter.FilterViewHolder holder;

    public FilterImageTarget(FilterAdapter.FilterViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.holder.alphaOverlay.setImageBitmap(resource);
    }
}
