// Stand-in for the ads SDK's client factory: no ad service; makes native ad loader builders.
package b.d.b.a.f.a;

import android.content.Context;

/** Ads client. */
public class s12 {
    /** Makes native ad loader builders. */
    public static class j {
        /** The shared factory. */
        public static final j b_4 = new j();

        /** A new native ad loader builder for an ad unit. */
        public z12 a(Context context, String adUnitId, i9 adapterCreator) {
            return new z12();
        }
    }
}
