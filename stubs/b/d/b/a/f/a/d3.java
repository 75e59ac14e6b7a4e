// Stand-in for the ads SDK's native ad implementation: no ad service; a blank placeholder ad with
// no texts, no icon and no video.
package b.d.b.a.f.a;

import android.graphics.drawable.Drawable;
import android.os.RemoteException;

import b.d.b.a.a.k;
import b.d.b.a.a.n.j;

/** The delivered native ad: blank, every asset absent. */
public class d3 extends j {
    /** The ad's engine. */
    public final a_2 a = new a_2();
    /** The icon; null, as the placeholder has none. */
    public c_2 c;

    @Override
    public void a() {
    }

    @Override
    public String b() {
        return null;
    }

    @Override
    public String c() {
        return null;
    }

    @Override
    public String d() {
        return null;
    }

    @Override
    public String e() {
        return null;
    }

    @Override
    public String f() {
        return null;
    }

    @Override
    public Double g() {
        return null;
    }

    @Override
    public String h() {
        return null;
    }

    @Override
    public k i() {
        return new k();
    }

    /** The ad's engine; nothing to free. */
    public static class a_2 {
        public void destroy() throws RemoteException {
        }
    }

    /** An ad image. */
    public static class c_2 {
        public Drawable b_4;
    }
}
