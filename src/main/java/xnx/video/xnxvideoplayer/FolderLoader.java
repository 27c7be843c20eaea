/*
 * Asks the media store for the videos lying directly in one folder, sorted by title, and turns
 * each row into a Video of id, title and path. A null cursor gives an empty list.
 */
package xnx.video.xnxvideoplayer;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

import xnx.video.xnxvideoplayer.model.Video;

/**
 * Reads the videos of one folder from the media store, ordered by title. Files in its subfolders
 * are left out.
 */
public class FolderLoader {
    private final Context context;

    public FolderLoader(Context context) {
        this.context = context;
    }

    public List<Video> loadVideos(String folderPath) {
        List<Video> videos = new ArrayList<>();
        String data = MediaStore.Video.Media.DATA;
        // GLOB's * also matches '/', so the first pattern alone would take files at every depth.
        // The NOT GLOB drops any path with one more slash: for folder /m, /m/a.mp4 is kept and
        // /m/sub/b.mp4 is dropped.
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE, data},
                data + " GLOB ? AND " + data + " NOT GLOB ?",
                new String[]{folderPath + "/*", folderPath + "/*/*"}, MediaStore.Video.Media.TITLE);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            // Column indexes follow the projection order: id, title, then path.
            videos.add(new Video(cursor.getLong(0), cursor.getString(1), cursor.getString(2)));
        }
        cursor.close();
        return videos;
    }
}
