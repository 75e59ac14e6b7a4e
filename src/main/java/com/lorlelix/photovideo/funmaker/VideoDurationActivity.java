/*
 * Screen that lists ten fixed seconds-per-frame labels through DurationAdapter. A back image
 * finishes it, and a banner is loaded into linearAds when isNetworkAvailable returns true.
 */
package com.lorlelix.photovideo.funmaker;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;

import app.ads.photovideo.AdActivity;
import app.photovideo.maker.core.DurationAdapter;

public class VideoDurationActivity extends AdActivity {

    public ListView durationList;
    public ImageView backImage;
    /**
     * Static and public, so the ten labels, from 0.2 to 4.0 seconds per frame, are shared by every
     * instance. The adapter gets the array in this order, so position 3 is the 1.0 second entry
     * marked recommended.
     */
    public static String[] durationOptions = new String[]{ "0.2 Second/Frame", "0.5 Second/Frame", "0.8 Second/Frame", "1.0 Second/Frame (recommended)",
            "1.5 Second/Frame", "2.0 Second/Frame", "2.5 Second/Frame", "3.0 Second/Frame", "3.5 Second/Frame", "4.0 Second/Frame" };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_duration);

        if (isNetworkAvailable(this)) loadBanner(R.id.linearAds);
        backImage = findViewById(R.id.imageBack);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        durationList = findViewById(R.id.listDuration);
        DurationAdapter durationAdapter = new DurationAdapter(this, durationOptions);
        durationList.setAdapter(durationAdapter);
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
