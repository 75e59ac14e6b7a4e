// Stand-in for the ads SDK's AdRequest: no ad service; carries nothing.
package b.d.b.a.a;

/** An ad request. */
public class d {
}
