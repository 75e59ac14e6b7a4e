// Stand-in for the FFmpeg Android library's FFmpegCommandAlreadyRunningException.
package d.a.a.n;

/** Thrown when a command is started while another one still runs. */
public class a_2 extends Exception {
    public a_2(String message) {
        super(message);
    }
}
