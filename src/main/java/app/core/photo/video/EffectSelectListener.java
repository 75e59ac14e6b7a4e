package app.core.photo.video;

import app.text.editor.adapter.ThemeAdapter;

import com.lorlelix.photovideo.funmaker.ChooseAudioActivity;

/**
 * Effect list listener of ChooseAudioActivity: the picked effect shows over the video and is
 * burnt in on save, like a theme frame. Position 0 ("none") clears it.
 */
public class EffectSelectListener implements ThemeAdapter.ThemeSelectListener {
    public ChooseAudioActivity activity;

    public EffectSelectListener(ChooseAudioActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThemeSelected(int position) {
        ThemeSelectListener.showFrame(activity, activity.effectIcons, position);
    }
}
