/*
 * Indexes the folder into the stub media store and opens VideoActivity on it with the extras a
 * folder screen sends. It then lets a second of main-looper time pass and prints the action bar
 * title and the titles of the rows that were laid out.
 */
package xnx.video.xnxvideoplayer;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;

import mediastore.MediaStoreStub;
import xnx.video.xnxvideoplayer.activity.VideoActivity;
import xnx.video.xnxvideoplayer.xnxplayer.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric on the folder given by -Dfolder, as a folder screen would open
 * it, and prints what the screen shows. Run with: mvn test -Dtest=Launch -Dfolder=DIR
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
    @Test
    public void start() {
        // With no -Dfolder property, getProperty returns null and the File constructor throws. The
        // same File feeds both the indexed paths and folder_path, so the query's path prefix
        // matches the stored paths.
        File folder = new File(System.getProperty("folder")).getAbsoluteFile();
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY).index(folder);
        ShadowLog.stream = System.out;
        Intent intent = new Intent().putExtra("folder_path", folder.getPath()).putExtra("folder_name", folder.getName());
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("Title: " + activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.rv_videos);
        // Only rows laid out as child views are counted, so for a long folder only the visible
        // rows are printed.
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("Row: " + ((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText());
        }
    }
}
