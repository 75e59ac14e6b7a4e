package app.media.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

/**
 * Resolves MediaStore image uris to file paths, and logs marker lines around a batch of lookups.
 */
public class PathUtils {

    public static final String TAG = "PathUtils";

    /**
     * The file path (DATA column) of a MediaStore image uri, or null when the uri has no row.
     */
    public static String getPath(Context context, Uri uri) {
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    public static String beginMarker() {
        return "---- begin";
    }

    public static String endMarker() {
        return "---- end";
    }

    /**
     * Logs a marker line.
     */
    public static void mark(String marker) {
        Log.d(TAG, marker);
    }
}
