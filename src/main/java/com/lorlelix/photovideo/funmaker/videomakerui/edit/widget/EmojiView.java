package com.lorlelix.photovideo.funmaker.videomakerui.edit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One sticker cell of the sticker grid (list_sticker's ivSticker).
 */
public class EmojiView extends ImageView {

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
