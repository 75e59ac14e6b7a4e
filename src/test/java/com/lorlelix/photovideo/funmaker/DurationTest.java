/*
 * Robolectric tests of VideoDurationActivity: the duration list holds ten rows, tapping the fourth
 * row starts ChooseAudioActivity with that row's seconds in the "duration_val" extra, and the back
 * image finishes the activity.
 */
package com.lorlelix.photovideo.funmaker;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DurationTest {

    @Test
    public void tappingADurationOpensChooseAudioWithItsSeconds() {
        VideoDurationActivity activity = Robolectric.buildActivity(VideoDurationActivity.class).setup().get();
        // The list builds its row views only once it is measured and laid out, so without these
        // two calls getChildAt would find no row.
        activity.durationList.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        activity.durationList.layout(0, 0, 1080, 1920);
        assertEquals(10, activity.durationList.getCount());
        // Index 3 is the fourth row, the recommended 1.0 seconds per frame, whose text "1.0" must
        // reach the next screen as the extra.
        View row = activity.durationList.getChildAt(3);
        assertEquals("1.0 Second/Frame (recommended)", ((TextView) row).getText().toString());

        row.performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseAudioActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1.0", next.getStringExtra("duration_val"));
    }

    @Test
    public void backImageFinishes() {
        VideoDurationActivity activity = Robolectric.buildActivity(VideoDurationActivity.class).setup().get();
        activity.backImage.performClick();
        assertTrue(activity.isFinishing());
    }
}
