// Stand-in for the ads SDK's AdLoader: no ad service; a load delivers a blank placeholder native ad.
package b.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import b.d.b.a.f.a.d3;
import b.d.b.a.f.a.z12;

/** Loads native ads through the loader z12 built. */
public class c_2 {
    public final z12 loader;

    public c_2(Context context, z12 loader) {
        this.loader = loader;
    }

    /** Loads an ad: the loader's listener gets a new placeholder ad on the main thread. */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (loader.listener != null) {
                    loader.listener.a(new d3());
                }
            }
        });
    }
}
