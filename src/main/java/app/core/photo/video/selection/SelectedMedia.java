package app.core.photo.video.selection;

import app.video.model.MediaInfo;

/**
 * The song picked in the music picker (AppMusicClass), read by ChooseAudioActivity.
 */
public class SelectedMedia {
    public static SelectedMedia instance;

    public MediaInfo media;

    public static SelectedMedia getInstance() {
        if (instance == null)
            instance = new SelectedMedia();
        return instance;
    }

    public MediaInfo getMedia() {
        return media;
    }

    public void setMedia(MediaInfo media) {
        this.media = media;
    }
}
