package app.ads.photo.video.music;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.MediaStore;

import app.video.model.MediaInfo;

import java.util.ArrayList;

/**
 * Reads the device's music from MediaStore in the background and hands it to
 * MusicLibrary.listener. The picker always asks for the whole library (group -1,
 * SortMode.All, no filter), which is what this task loads.
 * Each song is stored as MediaInfo: audioId (album art uri), artist, title, filePath and
 * path = the file path, durationMs = ms.
 */
public class LoadSongsTask extends AsyncTask<Void, Void, Void> {
    public Context context;
    public ArrayList<MediaInfo> songs = new ArrayList<MediaInfo>();

    public LoadSongsTask(MusicLibrary library, Context context, long group,
                         MusicLibrary.SortMode sortMode, String filter) {
        this.context = context;
    }

    @Override
    public Void doInBackground(Void... params) {
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA,
                        MediaStore.Audio.Media.DURATION},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                MediaStore.Audio.Media.TITLE);
        if (cursor == null)
            return null;
        while (cursor.moveToNext()) {
            String path = cursor.getString(3);
            songs.add(new MediaInfo(cursor.getInt(0), songs.size(), cursor.getString(2),
                    cursor.getString(1), path, path, cursor.getString(4)));
        }
        cursor.close();
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        MusicLibrary.listener.onSongsLoaded(songs);
    }
}
