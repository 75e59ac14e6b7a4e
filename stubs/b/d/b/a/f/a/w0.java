// Stand-in for the ads SDK's wrapper of native ad options: no ad service.
package b.d.b.a.f.a;

import b.d.b.a.a.n.c_2;

/** Wraps native ad options. */
public class w0 {
    public final c_2 a;

    public w0(c_2 options) {
        this.a = options;
    }
}
