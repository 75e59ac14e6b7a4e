/*
 * Holds what one grid cell needs: caption and count text, an activity for reaching the content
 * resolver, a media id, a rotation for its thumbnail, and a selection count.
 */
package app.photo.grid;

import android.app.Activity;

public class PhotoItem {
    public String title;
    public String countText;
    public Activity activity;
    public int mediaId;
    public int rotation;
    public int selectedCount = 0;

    public PhotoItem(Activity activity, String title, String countText, boolean img, int mediaID, int orientation) {
        this.title = title;
        this.countText = countText;
        this.activity = activity;
        this.mediaId = mediaID;
        this.rotation = orientation;
    }
}
