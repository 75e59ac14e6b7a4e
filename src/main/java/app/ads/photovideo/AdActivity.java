/*
 * Base activity that loads and shows ads and offers shared helpers to subclasses. Banner and
 * native ads go into containers that start hidden and are shown only once their listeners deliver
 * content. The interstitial is created by loadInterstitial and shown later by showInterstitial if
 * it is still held. Subclasses react through the empty hooks onAdReady, onAdClosed and
 * onBannerLoaded. Dialog work and ad-load starts are queued through handler as TaskCallback
 * messages. Lifecycle callbacks pause, resume and destroy the banner and release the native ad and
 * both dialogs.
 */
package app.ads.photovideo;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import b.d.b.a.f.a.d3;
import b.d.b.a.f.a.i9;
import b.d.b.a.f.a.m3;
import b.d.b.a.f.a.s12;
import b.d.b.a.f.a.v02;
import b.d.b.a.f.a.w0;
import b.d.b.a.f.a.z12;

import app.util.AppUtils;
import app.video.task.BatchTask;
import app.video.task.TaskCallback;
import app.video.task.TaskProgressListener;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorlelix.photovideo.funmaker.R;
import com.lorlelix.photovideo.funmaker.videomakersystem.VideoMakerApp;

public class AdActivity extends AppCompatActivity
		implements ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * AdLoadStarter replaces this on each run, and AdLoadTask reads its cancelled flag from here,
	 * so it must refer to the task that is running.
	 */
	public BatchTask loadTask;

	public b.d.b.a.a.i interstitialAd;
	public b.d.b.a.a.f bannerAdView;
	public b.d.b.a.a.n.j nativeAd;
	public LinearLayout bannerContainer;
	/**
	 * Set by loadInterstitial. When true, onPause and onBackPressed keep interstitialAd, and the
	 * listener's d() callback skips onAdClosed.
	 */
	public boolean keepAd = false;
	public ProgressDialog progressDialog;
	/**
	 * Every message must carry a TaskCallback in obj, because handleMessage casts obj and runs
	 * onFinished. The handler is bound to the looper of the thread that constructs the activity.
	 */
	public final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			TaskCallback task = (TaskCallback) msg.obj;
			task.onFinished();
		}
	};


	/**
	 * The container with the given id is hidden here and stays GONE until BannerListener's d()
	 * makes it visible. The size argument is screen pixels divided by density, truncated, so 1080
	 * px at density 2.625 gives 411.
	 */
	public void loadBanner(int id) {
		bannerContainer = findViewById(id);
		bannerContainer.setVisibility(View.GONE);
		bannerAdView = new b.d.b.a.a.f(this);
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		// Adaptive banner width in dp
		bannerAdView.setAdSize(b.d.b.a.a.e.a(
				this, (int) (metrics.widthPixels / metrics.density)));
		bannerAdView.setAdUnitId(getResources().getString(R.string.ad_banner));
		bannerAdView.setAdListener(new BannerListener(this));
		bannerAdView.a(AppUtils.newAdRequest());
		// The ad view is added while its container is still GONE.
		bannerContainer.addView(bannerAdView);
	}


	/**
	 * Builds a loader for the native ad unit and registers a listener that swaps each delivered ad
	 * into the container with this id, using layout res. Each setup step that throws
	 * RemoteException is logged and skipped. If building the final loader fails, no request is
	 * sent and the container stays GONE.
	 */
	public void loadNativeAd(int id, final int res) {
		String unit = getResources().getString(R.string.ad_native_ad);
		AppUtils.checkNotNull(this, "context cannot be null");
		// Native ad loader built directly on the SDK's loader interface
		z12 loader = s12.j.b_4.a(this, unit, new i9());
		final FrameLayout container = findViewById(id);
		container.setVisibility(View.GONE);
		b.d.b.a.a.n.j.b_2 loadedListener = new b.d.b.a.a.n.j.b_2() {
			@Override
			public void a(b.d.b.a.a.n.j googleNativeAd) {
				// a() is called on the previously held ad before the reference is replaced,
				// because nativeAd only keeps the latest one.
				if (nativeAd != null) {
					nativeAd.a();
				}

				nativeAd = googleNativeAd;

				container.setVisibility(View.VISIBLE);
				// res must be a layout whose root is a UnifiedNativeAdView, or this cast fails.
				UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(res, null);

				populateNativeAdView(googleNativeAd, adView);
				// Clearing the old children first keeps a single ad view in the container when
				// later ads arrive.
				container.removeAllViews();
				container.addView(adView);
			}
		};
		try {
			loader.a(new m3(loadedListener));
		} catch (RemoteException e) {
			AppUtils.logWarning("Failed to add google native ad listener", e);
		}
		b.d.b.a.a.l.a_2 videoOptionsBuilder = new b.d.b.a.a.l.a_2();
		videoOptionsBuilder.a = true;
		b.d.b.a.a.l videoOptions = new b.d.b.a.a.l(videoOptionsBuilder, null);
		b.d.b.a.a.n.c_2.a_2 adOptionsBuilder = new b.d.b.a.a.n.c_2.a_2();
		adOptionsBuilder.e = videoOptions;
		b.d.b.a.a.n.c_2 adOptions = adOptionsBuilder.a();
		try {
			loader.a(new w0(adOptions));
		} catch (RemoteException e) {
			AppUtils.logWarning("Failed to specify native ad options", e);
		}
		b.d.b.a.a.b_2 adListener = new b.d.b.a.a.b_2() {
			// Load errors are ignored, so a failed load leaves the container hidden.
			@Override
			public void a(int errorCode) {
			}
		};
		try {
			loader.a(new v02(adListener));
		} catch (RemoteException e) {
			AppUtils.logWarning("Failed to set AdListener.", e);
		}
		b.d.b.a.a.c_2 adLoader;
		try {
			adLoader = new b.d.b.a.a.c_2(this, loader.m0());
		} catch (RemoteException e) {
			AppUtils.logError("Failed to build AdLoader.", e);
			adLoader = null;
		}

		if (adLoader != null) {
			adLoader.a(AppUtils.newAdRequest());
		}
	}

	/**
	 * Registers each asset view by id from the inflated layout and fills it from the ad, hiding
	 * any asset whose value is null. Finally it hands the ad to adView with setNativeAd.
	 */
	public final void populateNativeAdView(b.d.b.a.a.n.j nativeAd, UnifiedNativeAdView adView) {
		MediaView mediaView = adView.findViewById(R.id.ad_media);
		adView.setMediaView(mediaView);

		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

		((TextView) adView.getHeadlineView()).setText(nativeAd.e());

		// Optional assets are hidden when absent.
		if (nativeAd.c() == null) {
			// Missing text assets use INVISIBLE, which keeps their layout space. The icon below
			// uses GONE instead.
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.c());
		}

		if (nativeAd.d() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.d());
		}

		// The icon is read from field c of the concrete d3 type, so an ad of any other
		// implementation fails this cast.
		d3 adImpl = (d3) nativeAd;
		if (adImpl.c == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(adImpl.c.b_4);
			adView.getIconView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.f() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.f());
		}

		if (nativeAd.h() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.h());
		}

		if (nativeAd.g() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.g().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}

		if (nativeAd.b() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}

		adView.setNativeAd(nativeAd);

		b.d.b.a.a.k vc = nativeAd.i();

		// When vc.b() is true, an empty callback is attached, so its events cause no action.
		if (vc.b()) {

			vc.a(new b.d.b.a.a.k.a_2() {
				@Override
				public void a() {
				}
			});
		}
	}

	/**
	 * onFinished runs later, when the handler's looper processes the message, not during this
	 * call.
	 */
	public void postMessage(TaskCallback task) {
		Message msg = handler.obtainMessage(0, task);
		handler.sendMessage(msg);
	}

	/**
	 * The new BatchTask is created and executed only when the handler runs the posted
	 * AdLoadStarter.
	 */
	public void runAdLoad(TaskProgressListener listener) {
		postMessage(new AdLoadStarter(this, listener));
	}

	/**
	 * keep true keeps interstitialAd across pause and back press and suppresses onAdClosed when
	 * the ad's d() callback fires.
	 */
	public void loadInterstitial(boolean keep) {
		// keepAd is set before the new ad and its listener exist, so both the callbacks and the
		// lifecycle checks see the new value. Each call replaces any earlier interstitialAd.
		keepAd = keep;
		interstitialAd = new b.d.b.a.a.i(this);
		interstitialAd.a(getResources().getString(R.string.ad_interstitial));
		interstitialAd.a(AppUtils.newAdRequest());
		interstitialAd.a(new b.d.b.a.a.b_2() {

			@Override
			public void a() {
				// Closes progressDialog if it is showing, then notifies the subclass through
				// onAdReady.
				dismissDialog();
				onAdReady();
			}

			@Override
			public void a(int error) {
			}



			@Override
			public void d() {
				if (!keepAd) {
					onAdClosed();
				}
			}
		});
	}

	public void onAdReady() {

	}

	public void onAdClosed() {

	}

	public void onBannerLoaded() {

	}

	/**
	 * Applies the same keepAd rule as onPause.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (!keepAd) {
			interstitialAd= null;
		}
	}

	/**
	 * Only the home item is handled, by finishing. Any other item returns false, leaving it
	 * unconsumed.
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		final int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				try {
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			default:
				return false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// loadTask is non-null from creation onward, before any runAdLoad replaces it.
		loadTask = new BatchTask();
		VideoMakerApp app = (VideoMakerApp) getApplicationContext();
	}


	/**
	 * Releases the banner, the native ad and both dialogs before calling super.
	 */
	@Override
	public void onDestroy() {
		if (bannerAdView != null) {
			bannerAdView.a();
		}
		if (nativeAd != null) {
			d3 adImpl = (d3) nativeAd;
			try {
				// Only the most recent native ad is reached here, through d3's field a. A
				// RemoteException is logged.
				adImpl.a.destroy();
			} catch (RemoteException e) {
				AppUtils.logError("", e);
			}
		}
		dismissDialog();
		// This is dismissed directly rather than through postMessage, so it happens before
		// super.onDestroy.
		if (processingDialog != null) {
			processingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		// The banner gets b() here and c() in onResume, each only after loadBanner has created it.
		if (bannerAdView != null) {
			bannerAdView.b();
		}
		if (!keepAd) {
			interstitialAd= null;
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (bannerAdView != null) {
			bannerAdView.c();
		}
		// makeFolders runs on every resume, not only the first.
		AppUtils.makeFolders();
	}

	/**
	 * Shows the ad only when one is held and its a.b() check passes. Any exception is printed
	 * rather than thrown.
	 */
	public void showInterstitial() {
		try {
			if ( (interstitialAd!= null)&&(interstitialAd.a.b()) )  {
				interstitialAd.a.c();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false when there is no active network, because getActiveNetworkInfo then returns
	 * null and the resulting exception is swallowed, as is any other failure.
	 */
	public boolean isNetworkAvailable(Context context) {
		boolean connected = false;
		try {
			ConnectivityManager conManager =
					(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo nwInfo = conManager.getActiveNetworkInfo();
			connected = nwInfo.isConnectedOrConnecting();
		} catch (Exception ignored) {}
		return connected;
	}

	/**
	 * Tries the market: URI first. If starting that throws, for example because no app handles the
	 * scheme, it opens the web store page for the same appId.
	 */
	public void openPlayStore(String appId) {
		String link;
		try {
			link = "market://details?id=" + appId;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			startActivity(intent);
		} catch (Exception e) {
			String webURL = "https://play.google.com/store/apps/details?id=";
			link = webURL + appId;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(link));
			startActivity(intent);
		}
	}

	public void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.show();
	}

	public void showCenteredToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		// The offsets are half the toast's defaults, so a default y offset of 100 px becomes 50.
		toast.setGravity(Gravity.CENTER, toast.getXOffset() / 2, toast.getYOffset() / 2);
		toast.show();
	}

	/**
	 * Requests a media scan of the single file at path, with no MIME type and no completion
	 * callback.
	 */
	public void scanMediaFile(String path) {
		MediaScannerConnection.scanFile(getApplicationContext(),
				new String[] { path }, null, null);
	}

	/**
	 * Toggles rather than only showing. If a processing dialog already exists, it is dismissed and
	 * cleared; otherwise a non-cancellable one is created and shown, in both cases when the
	 * handler runs.
	 */
	public void showProcessingDialog() {
		postMessage(new TaskCallback() {
			@Override
			public void onFinished() {
				if (processingDialog != null) {
					processingDialog.dismiss();
					processingDialog = null;
				} else {
					processingDialog = new ProgressDialog(AdActivity.this);
					processingDialog.setCancelable(false);
					processingDialog.setMessage("Processing...");
					processingDialog.show();
				}
			}
		});
	}

	/**
	 * Queued like showProcessingDialog, so it runs after any show already posted.
	 */
	public void hideProcessingDialog() {
		postMessage(new TaskCallback() {
			@Override
			public void onFinished() {
				if (processingDialog != null) {
					processingDialog.dismiss();
					processingDialog = null;
				}
			}
		});
	}
	/**
	 * Set and cleared only inside the posted callbacks above, and also dismissed in onDestroy.
	 */
	public ProgressDialog processingDialog;

	/**
	 * Covers only progressDialog; processingDialog is handled separately. Errors while dismissing
	 * are printed.
	 */
	public void dismissDialog() {
		try {
			if ((progressDialog != null) &&
					(progressDialog.isShowing()) ) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
