// Stand-in for the ads SDK's UnifiedNativeAd: no ad service; the delivered ad is b.d.b.a.f.a.d3.
package b.d.b.a.a.n;

import b.d.b.a.a.k;

/** A native ad; an absent asset is null. */
public abstract class j {
    /** Destroy. */
    public abstract void a();

    /** Advertiser. */
    public abstract String b();

    /** Body. */
    public abstract String c();

    /** Call to action. */
    public abstract String d();

    /** Headline. */
    public abstract String e();

    /** Price. */
    public abstract String f();

    /** Star rating. */
    public abstract Double g();

    /** Store. */
    public abstract String h();

    /** Video controller. */
    public abstract k i();

    /** Hears a loaded native ad. */
    public interface b_2 {
        void a(j ad);
    }
}
