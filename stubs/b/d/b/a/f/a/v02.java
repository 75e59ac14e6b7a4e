// Stand-in for the ads SDK's wrapper of an AdListener: no ad service.
package b.d.b.a.f.a;

import b.d.b.a.a.b_2;

/** Wraps an ad listener. */
public class v02 {
    public final b_2 a;

    public v02(b_2 listener) {
        this.a = listener;
    }
}
