// Stand-in for the FFmpeg Android library's setup (FFmpeg.getInstance(context)): the machine's
// ffmpeg needs no setup, so this carries nothing.
package d.a.a;

import android.content.Context;

/** FFmpeg runner configuration. */
public class i {
    public i(Context context) {
    }
}
