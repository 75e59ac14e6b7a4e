// Stand-in for the ads SDK's InterstitialAd: no ad service; a load succeeds at once and the
// placeholder "shows" and closes at once.
package b.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** An interstitial ad; its listener hears d() when loaded and a() when the shown ad closes. */
public class i {
    /** The ad itself: loaded state and show. */
    public final a_2 a = new a_2();
    public b_2 listener;

    public i(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String unitId) {
    }

    /** Loads: the ad is ready and the listener's d() runs on the main thread. */
    public void a(d request) {
        a.loaded = true;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The loaded ad. */
    public class a_2 {
        public boolean loaded;

        /** Whether an ad is loaded and not shown yet. */
        public boolean b() {
            return loaded;
        }

        /** Shows the ad: the placeholder closes at once, so the listener's a() runs. */
        public void c() {
            loaded = false;
            post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.a();
                    }
                }
            });
        }
    }
}
