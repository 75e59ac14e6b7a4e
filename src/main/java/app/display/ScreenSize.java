/*
 * Reads the activity's default display metrics into static fields that any caller can read after
 * measure has run.
 */
package app.display;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenSize {
	
	public static int width;
	public static int height;
	public static int centerOffset;
	
	public static void measure(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		height = dm.heightPixels;
		// A quarter of the height minus width difference: 1080x1920 gives (960 - 540) / 2 = 210.
		centerOffset = (height / 2 - width / 2) / 2;
	}
}
