/*
 * Sticker picker panel for the image editor. The constructor loads two drawable sets by name,
 * builds one square tab per set showing its first sticker, then adds a ViewPager that fills the
 * remaining height. refreshPager installs a new adapter for the set selectedTabId points at,
 * cutting it into grids of up to 12 stickers in six columns. A tap on any grid cell adds that
 * sticker, centred and 60sdp square, to the hosting activity's captureView.
 */
package app.sticker.grid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakerui.ImageEditorActivityClass;

import java.util.ArrayList;
import java.util.List;

/**
 * The editor's sticker panel: a row of tabs (ids 0..n-1 in tabContainer) and a pager of sticker
 * grids, 12 stickers a page, for the selected tab. Tapping a sticker puts it onto the editor's
 * picture (captureView).
 */
public class StickerPager extends LinearLayout implements AdapterView.OnItemClickListener {
    public static final int PAGE_SIZE = 12;
    /**
     * Static, so the last viewed page is shared by every instance and kept across tab switches and
     * refreshes.
     */
    public static int currentPage = 0;
    public int selectedTabId = 0;
    /**
     * Only read while building the tabs, to choose which tab starts in the highlighted colour.
     */
    public int selectedTabIndex = 0;
    public List<List<Integer>> tabItems = new ArrayList<>();
    public LinearLayout tabContainer;
    public ViewPager viewPager;

    public StickerPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Each entry is one tab's sticker ids; the tab index is the position in this list.
        tabItems.add(drawables("heart_sticker", 15));
        tabItems.add(drawables("tory_effect", 36));
        tabContainer = new LinearLayout(context);
        addView(tabContainer);
        for (int i = 0; i < tabItems.size(); i++) {
            ImageView tab = new ImageView(context);
            // The tab's view id equals its index, so a tab can be found by id in tabContainer.
            tab.setId(i);
            tab.setImageResource(tabItems.get(i).get(0));
            tab.setBackgroundColor(getResources().getColor(
                    i == selectedTabIndex ? R.color.colorPrimaryDark : R.color.bottomstripup));
            tab.setOnClickListener(new StickerTabClickListener(this, i));
            tabContainer.addView(tab, new LayoutParams(120, 120));
        }
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        refreshPager();
    }

    /** Ids of the drawables prefix1..prefixCount. */
    public List<Integer> drawables(String prefix, int count) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            // getIdentifier gives 0 when no drawable has that name.
            ids.add(getResources().getIdentifier(prefix + i, "drawable", getContext().getPackageName()));
        }
        return ids;
    }

    /** Shows the pages of the tab selectedTabId, at currentPage. */
    public void refreshPager() {
        final List<Integer> stickers = tabItems.get(selectedTabId);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Rounds up: 15 stickers give (15+11)/12 = 2 pages, 36 give 47/12 = 3.
                return (stickers.size() + PAGE_SIZE - 1) / PAGE_SIZE;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int page) {
                GridView grid = new GridView(getContext());
                grid.setNumColumns(6);
                StickerAdapter adapter = new StickerAdapter(getContext());
                // Clamps the last page: page 1 of 15 stickers takes indices 12 to 14.
                adapter.items.addAll(stickers.subList(page * PAGE_SIZE,
                        Math.min(stickers.size(), (page + 1) * PAGE_SIZE)));
                grid.setAdapter(adapter);
                grid.setOnItemClickListener(StickerPager.this);
                container.addView(grid);
                return grid;
            }

            @Override
            public void destroyItem(ViewGroup container, int page, Object object) {
                container.removeView((View) object);
            }
        });
        viewPager.setCurrentItem(currentPage);
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                currentPage = page;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView sticker = new ImageView(getContext());
        // The cast relies on the grid's adapter returning the drawable id as an Integer.
        sticker.setImageResource((Integer) parent.getItemAtPosition(position));
        int size = getResources().getDimensionPixelSize(R.dimen._60sdp);
        ((ImageEditorActivityClass) getContext()).captureView.addView(sticker,
                new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
    }
}
