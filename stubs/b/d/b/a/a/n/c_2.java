// Stand-in for the ads SDK's NativeAdOptions: no ad service; options are kept but unused.
package b.d.b.a.a.n;

import b.d.b.a.a.l;

/** Native ad options. */
public class c_2 {
    public final l e;

    public c_2(a_2 builder) {
        this.e = builder.e;
    }

    /** Builder; e = video options. */
    public static class a_2 {
        public l e;

        public c_2 a() {
            return new c_2(this);
        }
    }
}
