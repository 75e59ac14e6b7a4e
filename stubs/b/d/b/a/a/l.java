// Stand-in for the ads SDK's VideoOptions: no ad service; options are kept but nothing plays.
package b.d.b.a.a;

/** Video options of native ads. */
public class l {
    public final boolean a;

    public l(a_2 builder, Object unused) {
        this.a = builder.a;
    }

    /** Builder; a = start muted. */
    public static class a_2 {
        public boolean a;
    }
}
