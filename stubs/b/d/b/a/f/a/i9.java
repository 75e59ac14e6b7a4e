// Stand-in for the ads SDK's mediation adapter creator: no ad service; carries nothing.
package b.d.b.a.f.a;

/** Mediation adapter creator. */
public class i9 {
}
