// Stand-in for the ads SDK's wrapper of a native-ad-loaded listener: no ad service.
package b.d.b.a.f.a;

import b.d.b.a.a.n.j;

/** Wraps the listener that gets loaded native ads. */
public class m3 {
    public final j.b_2 a;

    public m3(j.b_2 listener) {
        this.a = listener;
    }
}
