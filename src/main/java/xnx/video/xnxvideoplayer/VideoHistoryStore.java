package xnx.video.xnxvideoplayer;

import android.content.Context;

/**
 * Remembers a flag for each video id, such as whether it was played.
 */
public class VideoHistoryStore {
    public static void saveBoolean(Context context, boolean value, String key) {
        context.getSharedPreferences("history", Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
