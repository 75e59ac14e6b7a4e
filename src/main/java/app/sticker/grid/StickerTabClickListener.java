/*
 * Handles a click on one sticker tab by selecting that tab in the host StickerPager, rebuilding
 * its pages from the first page, and moving the highlight to the clicked tab.
 */
package app.sticker.grid;

import android.view.View;

import com.lorlelix.photovideo.funmaker.R;

public class StickerTabClickListener implements View.OnClickListener {
    public final int position;
    public final StickerPager host;

    public StickerTabClickListener(StickerPager stickerPager, int position) {
        this.host = stickerPager;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        host.selectedTabId = v.getId();
        // currentPage is static, so starting from page zero here applies to the pager as a whole.
        StickerPager.currentPage = 0;
        host.viewPager.setOnPageChangeListener(null);
        host.refreshPager();
        // Tabs are looked up by ids 0 to tabItems.size() minus 1. All of them are repainted before
        // the clicked one is highlighted, because a later reset would overwrite that highlight.
        for (int i = 0; i < host.tabItems.size(); i++) {
            host.tabContainer.findViewById(i)
                    .setBackgroundColor(host.getResources()
                            .getColor(R.color.bottomstripup));
        }// reset the background of every tab
        host.selectedTabIndex = position;
        v.setBackgroundColor(host.getResources().getColor(
                R.color.colorPrimaryDark));
    }
}
