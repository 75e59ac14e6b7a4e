// Stand-in for the ads SDK's VideoController: no ad service; the placeholder ad has no video.
package b.d.b.a.a;

/** The video of a native ad. */
public class k {
    /** Whether the ad has a video: never here. */
    public boolean b() {
        return false;
    }

    /** The video's aspect ratio. */
    public float a() {
        return 0f;
    }

    /** Sets the video lifecycle callbacks; no video ever plays. */
    public void a(a_2 callbacks) {
    }

    /** Video lifecycle callbacks. */
    public static abstract class a_2 {
        /** The video ended. */
        public void a() {
        }
    }
}
