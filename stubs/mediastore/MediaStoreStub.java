package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

/**
 * Stand-in for the device's media store, which is not here: index() puts the video files below a
 * root folder into an in-memory SQLite table (_id, title, _data) and query() runs the caller's
 * projection, selection, arguments and sort order on it. Registered for MediaStore.AUTHORITY with
 * Robolectric.setupContentProvider.
 */
public class MediaStoreStub extends ContentProvider {
    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT)");
        return true;
    }

    public void index(File folder) {
        for (File file : folder.listFiles()) {
            String name = file.getName();
            if (file.isDirectory()) {
                index(file);
            } else if (name.matches("(?i).+\\.(mp4|mkv|3gp|webm|avi|mov|m4v|ts)")) {
                ContentValues values = new ContentValues();
                values.put("title", name.substring(0, name.lastIndexOf('.')));
                values.put("_data", file.getPath());
                database.insert("video", null, values);
            }
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return database.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
