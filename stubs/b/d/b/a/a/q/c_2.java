// Stand-in for the ads SDK's OnInitializationCompleteListener: no ad service; called on the main
// thread once the stand-in SDK "initializes".
package b.d.b.a.a.q;

/** Hears that the ads SDK is initialized. */
public interface c_2 {
    void a(b_2 status);
}
