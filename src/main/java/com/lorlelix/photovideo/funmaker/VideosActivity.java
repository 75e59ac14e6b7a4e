/*
 * Lists the user's created videos in a two-column grid. onCreate sets up the toolbar and ads and
 * runs a VideoLoader on a new thread. The grid is built only when messageHandler receives a
 * message whose what is 100, and it reads whatever videoPaths holds at that moment. Selecting an
 * item goes through openVideo to VideoPreview, with the path in the "extra.photovideo.entity"
 * extra, and Back shows an interstitial first when a network is available.
 */
package com.lorlelix.photovideo.funmaker;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.photovideo.AdActivity;
import app.photovideo.maker.core.VideoLoader;
import app.ads.photovideo.VideoSource;
import app.video.list.RecyclerClickHelper;
import app.video.list.VideoListAdapter;
import app.video.model.VideoItem;

import java.util.ArrayList;

@SuppressWarnings("All")
public class VideosActivity extends AdActivity {
    public static final String TAG = VideosActivity.class.getSimpleName();

    public Toolbar toolbar;
    public TextView notFoundText;
    public RecyclerView recyclerView;
    public ArrayList<VideoItem> videoPaths;
    /**
     * This Handler is created with the no-argument constructor while the activity is built on the
     * main thread. It is therefore bound to the main Looper, and handleMessage may touch views
     * even when the message is posted from the loader thread.
     */
    public Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {

                // A null or empty list shows notFoundText; the adapter is still set with that same
                // list.
                if (videoPaths != null && videoPaths.size() > 0) {
                    notFoundText.setVisibility(View.GONE);
                } else {
                    notFoundText.setVisibility(View.VISIBLE);
                }

                VideoListAdapter adapter = new VideoListAdapter(VideosActivity.this, videoPaths);
                recyclerView.setLayoutManager(new GridLayoutManager(VideosActivity.this, 2));
                // The spacing is 5 dp converted to pixels and rounded; at a density of 2.0 that is
                // 10 px.
                recyclerView.addItemDecoration(new GridSpacingDecoration(2, Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                        getResources().getDisplayMetrics())), true));
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(adapter);

                // attach the click helper once and keep it as the view's tag
                RecyclerClickHelper mRecyclerClickHelper = (RecyclerClickHelper) recyclerView.getTag(R.id.item_click_support);
                // On a repeat message the tag is found, so addOnChildAttachStateChangeListener is
                // not called a second time.
                if (mRecyclerClickHelper == null) {
                    mRecyclerClickHelper = new RecyclerClickHelper(recyclerView);
                    recyclerView.setTag(R.id.item_click_support, mRecyclerClickHelper);
                    recyclerView.addOnChildAttachStateChangeListener(mRecyclerClickHelper.attachListener);
                }
                // The helper is reused across messages; only its activity host is replaced.
                mRecyclerClickHelper.activityHost = new VideoSource(VideosActivity.this);

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("My Video Creation");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        if (isNetworkAvailable(this)) {
            loadBanner(R.id.linearAds);
            loadInterstitial(true);
        }

        recyclerView = findViewById(R.id.recycler_view);
        notFoundText = findViewById(R.id.textNotFound);

        // load all videos
        new Thread(new VideoLoader(this)).start();

    }

    @SuppressWarnings("deprecation")
    public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
        public int spanCount;
        public int spacing;
        public boolean includeEdge;

        public GridSpacingDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            int column = position % spanCount; // item column

            if (includeEdge) {
                // Integer division truncates, so odd spacing splits unevenly: spacing 5 gives
                // column 0 left 5 and right 2, and column 1 left 3 and right 5.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f /    spanCount) * spacing)
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

    /**
     * The extra key must equal the one VideoPreview reads in onCreate, and selectedPosition must
     * be a valid index into videoPaths.
     */
    public final void openVideo(int selectedPosition) {
        Intent intent = new Intent(this, VideoPreview.class);
        intent.putExtra("extra.photovideo.entity", videoPaths.get(selectedPosition).path);
        startActivity(intent);
    }

    public void showEmptyState() {
        notFoundText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Static forwarder to openVideo for callers that hold the activity.
     */
    public static void openVideoAt(VideosActivity activity, int selectedPosition) {
        activity.openVideo(selectedPosition);
    }

    @Override
    public void onBackPressed() {
        if (isNetworkAvailable(this)) {
            showInterstitial();
        }
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
