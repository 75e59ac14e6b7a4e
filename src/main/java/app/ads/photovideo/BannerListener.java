/*
 * Banner listener made by loadBanner. Its d() callback reveals the hidden banner container, then
 * calls the activity's onBannerLoaded hook.
 */
package app.ads.photovideo;

import android.view.View;

public class BannerListener extends b.d.b.a.a.b_2 {
	public final AdActivity activity;

	public BannerListener(AdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void d() {
		activity.bannerContainer.setVisibility(View.VISIBLE);
		activity.onBannerLoaded();
	}
}
