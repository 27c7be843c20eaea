package xnx.video.xnxvideoplayer.model;

import java.io.Serializable;

/**
 * One video as the media store lists it: its row id, title and file path.
 */
public class Video implements Serializable {
    private final long _ID;
    private final String title;
    private final String data;

    public Video(long _ID, String title, String data) {
        this._ID = _ID;
        this.title = title;
        this.data = data;
    }

    public long get_ID() {
        return _ID;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
