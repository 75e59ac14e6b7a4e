/*
 * Glide target that sets a loaded swatch bitmap on its ColorViewHolder's ImageView. The adapter
 * keeps the target on the holder so a rebind clears any pending load.
 */
package app.text.editor.adapter;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ColorImageTarget extends SimpleTarget<Bitmap> {
    public final ColorAdapter.ColorViewHolder holder;

    public ColorImageTarget(ColorAdapter.ColorViewHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        this.holder.image.setImageBitmap(resource);
    }
}
