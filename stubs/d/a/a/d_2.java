// Stand-in for the FFmpeg Android library's FFmpegExecuteResponseHandler.
package d.a.a;

/** Hears one ffmpeg command, on the main thread. */
public interface d_2 {
    /** The command started. */
    void onStart();

    /** One line of ffmpeg's output. */
    void b(String line);

    /** ffmpeg exited with 0; its whole output. */
    void c(String output);

    /** ffmpeg failed; its whole output. */
    void a(String output);

    /** The command ended, after c or a. */
    void onFinish();
}
