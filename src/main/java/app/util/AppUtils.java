package app.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * The app's folders under external storage, plus the null check and log lines of the ad code.
 * Folder paths hold no spaces, since the ffmpeg commands are split on spaces.
 */
public class AppUtils {

    public static final String TAG = "PhotoVideoMaker";

    public static String root() {
        return Environment.getExternalStorageDirectory() + "/PhotoVideoMaker";
    }

    /** The editor's pictures .0.jpg, .1.jpg ... and nothing else. */
    public static String imagesFolder() {
        return root() + "/.Images";
    }

    /** Saved videos (My Creation). */
    public static String videosFolder() {
        return root() + "/MyCreation";
    }

    /** Work folder for temporary files. */
    public static String workFolder() {
        return root() + "/.temp";
    }

    public static void deleteFile(String path) {
        new File(path).delete();
    }

    /** Makes the folder exist and empty. */
    public static void clearFolder(String path) {
        File folder = new File(path);
        folder.mkdirs();
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public static void makeFolders() {
        new File(imagesFolder()).mkdirs();
        new File(videosFolder()).mkdirs();
        new File(workFolder()).mkdirs();
    }

    public static b.d.b.a.a.d newAdRequest() {
        return new b.d.b.a.a.d();
    }

    public static void checkNotNull(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
    }

    public static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    public static void logWarning(String message, Throwable e) {
        Log.w(TAG, message, e);
    }
}
