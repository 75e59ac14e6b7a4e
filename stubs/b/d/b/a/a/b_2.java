// Stand-in for the ads SDK's AdListener: no ad service; the stand-in ads call it on the main thread.
package b.d.b.a.a;

/** Ad events; each does nothing unless overridden. */
public abstract class b_2 {
    /** The shown ad was closed. */
    public void a() {
    }

    /** The ad failed to load. */
    public void a(int errorCode) {
    }

    /** The ad loaded. */
    public void d() {
    }
}
