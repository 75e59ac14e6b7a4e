// Stand-in for the ads SDK's initializer (MobileAds.initialize): no ad service; initialization
// completes at once.
package b.d.b.a.f.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.d.b.a.a.q.b_2;
import b.d.b.a.a.q.c_2;

/** Initializes the ads SDK. */
public class y32 {
    /** An initializer. */
    public static y32 a() {
        return new y32();
    }

    /** Initializes: the listener hears completion on the main thread. */
    public void a(Context context, String appId, final c_2 listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(new b_2());
            }
        });
    }
}
