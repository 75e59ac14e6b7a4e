package com.lorlelix.photovideo.funmaker;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's MediaStore, as far as the app reads it, kept in memory (no SQLite, which has no
 * Linux Arm library under Robolectric): each insert gets _id = its number; a uri ending in an id
 * gets that row, any other query every row (the gallery's "1) GROUP BY 1,(2" groups by _id, so
 * every row too), newest first when sorted by date_modified.
 */
public class FakeMediaStore extends ContentProvider {
    public final List<ContentValues> rows = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        values.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        rows.add(values);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
        List<ContentValues> found = new ArrayList<>(rows);
        String id = uri.getLastPathSegment();
        if (!id.equals("media")) {
            found.removeIf(row -> !row.getAsString(MediaStore.MediaColumns._ID).equals(id));
        }
        if (sort != null && sort.startsWith(MediaStore.MediaColumns.DATE_MODIFIED)) {
            found.sort((a, b) -> Long.compare(b.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED),
                    a.getAsLong(MediaStore.MediaColumns.DATE_MODIFIED)));
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : found) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
