// Stand-in for the ads SDK's AdSize: no ad service; holds no size.
package b.d.b.a.a;

import android.content.Context;

/** A banner size. */
public class e {
    /** The adaptive banner size for a width in dp. */
    public static e a(Context context, int widthDp) {
        return new e();
    }
}
