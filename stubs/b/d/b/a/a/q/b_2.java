// Stand-in for the ads SDK's InitializationStatus: no ad service; carries nothing.
package b.d.b.a.a.q;

/** The ads SDK's initialization status. */
public class b_2 {
}
