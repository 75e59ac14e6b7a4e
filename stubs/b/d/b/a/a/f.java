// Stand-in for the ads SDK's AdView (banner): no ad service; the view stays blank, a load
// succeeds at once.
package b.d.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/** A blank banner view whose load always succeeds. */
public class f extends FrameLayout {
    public b_2 listener;

    public f(Context context) {
        super(context);
    }

    public void setAdSize(e size) {
    }

    public void setAdUnitId(String unitId) {
    }

    public void setAdListener(b_2 listener) {
        this.listener = listener;
    }

    /** Loads: the listener's d() (loaded) runs on the main thread. */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.d();
                }
            }
        });
    }

    /** Destroy. */
    public void a() {
    }

    /** Pause. */
    public void b() {
    }

    /** Resume. */
    public void c() {
    }
}
