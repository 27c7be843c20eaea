/*
 * Robolectric tests of the folder screen and what it drives: loading, search, refresh, play,
 * share, settings, back handling and ad pacing. Before each test a temporary movies folder is
 * filled and indexed into the stub media store. The activity is then opened on it, and its options
 * menu is built into a MenuBuilder so items can be fetched by id. Helpers drain the main looper
 * before reading the RecyclerView, set the write-settings app-op, and tap a row to capture the
 * intent it starts.
 */
package xnx.video.xnxvideoplayer.activity;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mediastore.MediaStoreStub;
import xnx.video.xnxvideoplayer.VideoPlayer.VideoPlayerActivity;
import xnx.video.xnxvideoplayer.model.Video;
import xnx.video.xnxvideoplayer.utils.PreferenceManager;
import xnx.video.xnxvideoplayer.xnxplayer.R;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    File movies;
    VideoActivity activity;
    MenuBuilder menu;

    @Before
    public void openFolder() throws Exception {
        movies = tmp.newFolder("movies");
        new File(movies, "sub").mkdir();
        // Only beach.mp4 and camera.mkv should become rows. notes.txt has no video extension, so
        // the stub skips it; sub/old.mp4 is indexed but left out by the loader's subfolder filter.
        for (String name : new String[]{"camera.mkv", "beach.mp4", "notes.txt", "sub/old.mp4"}) {
            new File(movies, name).createNewFile();
        }
        Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY).index(movies);
        activity = Robolectric.buildActivity(VideoActivity.class, new Intent()
                .putExtra("folder_path", movies.getPath()).putExtra("folder_name", "movies")).setup().get();
        menu = new MenuBuilder(activity);
        activity.onCreateOptionsMenu(menu);
    }

    /**
     * Advances the paused main looper's clock by millis and runs the tasks that fall due; this is
     * how tests reach delayed work such as the refresh spinner and ads.
     */
    void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    RecyclerView list() {
        // idle(0) runs tasks already due, so list changes made by posted work are laid out before
        // rows are read.
        idle(0);
        return activity.findViewById(R.id.rv_videos);
    }

    List<String> rows() {
        List<String> rows = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return rows;
    }

    void writeSettings(int mode) {
        shadowOf((AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.getPackageName(), mode);
    }

    /**
     * Each call removes the started intent from the activity's queue, so a later
     * getNextStartedActivity sees only newer starts. It returns null when the tap starts nothing.
     */
    Intent tap(int row) {
        list().getChildAt(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void opensFolderVideosByTitle() {
        assertEquals("Movies", activity.getTitle().toString());
        // The title is expected capitalized from the folder_name "movies", and rows come in title
        // order. An activity opened with no extras must end up with an empty list.
        assertEquals(Arrays.asList("beach", "camera"), rows());
        assertTrue(Robolectric.buildActivity(VideoActivity.class).setup().get().videoList.isEmpty());
    }

    @Test
    public void searchKeepsMatchesAndTapPlaysThem() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        ((SearchView) menu.findItem(R.id.search).getActionView()).setQuery("CAM", true);
        assertEquals(Arrays.asList("camera"), rows());
        Bundle info = tap(0).getBundleExtra("video_info");
        // The index in the intent is taken against the filtered list: resolving it yields camera,
        // which became row 0 only after the search.
        assertEquals("camera", ((List<Video>) info.getSerializable("video_list")).get(info.getInt("video_index")).getTitle());
    }

    @Test
    public void refreshRebindsAndStopsSpinner() {
        SwipeRefreshLayout swipe = activity.findViewById(R.id.swipe_refresh_layout);
        RecyclerView.Adapter<?> before = list().getAdapter();
        swipe.setRefreshing(true);
        activity.onRefresh();
        assertNotSame(before, list().getAdapter());
        // The new adapter is bound at once, but the spinner stays on until the activity's delayed
        // task runs within the next second.
        assertTrue(swipe.isRefreshing());
        idle(1000);
        assertFalse(swipe.isRefreshing());
        before = list().getAdapter();
        activity.onOptionsItemSelected(menu.findItem(R.id.refresh));
        assertNotSame(before, list().getAdapter());
        assertEquals(Arrays.asList("beach", "camera"), rows());
    }

    @Test
    public void tapPlaysVideoAndRecordsHistory() {
        writeSettings(AppOpsManager.MODE_ALLOWED);
        Intent intent = tap(0);
        assertEquals(VideoPlayerActivity.class.getName(), intent.getComponent().getClassName());
        Bundle info = intent.getBundleExtra("video_info");
        assertEquals(0, info.getInt("video_index"));
        // The player receives the activity's own list object. The played video's id, as a string
        // key, is stored as true in the history preferences.
        assertSame(activity.videoList, info.getSerializable("video_list"));
        assertTrue(activity.getSharedPreferences("history", 0).getBoolean("" + activity.videoList.get(0).get_ID(), false));
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertEquals(new File(movies, "beach.mp4").getPath(), shadowOf(player.videoView).getVideoPath());
        // setAnchorView makes the controller build its buttons, so the framework "next" id, looked
        // up through the system resources, can be clicked. The click calls play(index + 1) and
        // moves playback from beach to camera.
        player.controller.setAnchorView(player.videoView);
        player.controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android")).performClick();
        assertEquals(new File(movies, "camera.mkv").getPath(), shadowOf(player.videoView).getVideoPath());
    }

    @Test
    public void tapWithoutWriteSettingsOpensPermissionPanel() {
        writeSettings(AppOpsManager.MODE_ERRORED);
        Intent intent = tap(0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, intent.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), intent.getData());
        assertEquals("Please allow this permission after access video player", ShadowToast.getTextOfLatestToast());
        // Null because tap already took the settings intent off the queue and the player was never
        // started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void shareSendsFileInChooser() {
        list().getChildAt(1).findViewById(R.id.btn_share).performClick();
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Row 1 is camera. The stream is expected to be Uri.parse of the bare file path.
        assertEquals(Uri.parse(new File(movies, "camera.mkv").getPath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void settingsItemOpensSettings() {
        activity.onOptionsItemSelected(menu.findItem(R.id.nav_setting));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("Settings", Robolectric.buildActivity(SettingsActivity.class, intent).setup().get().getTitle());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() {
        activity.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        idle(2000);
        activity.onBackPressed();
        // A second press exactly 2000 ms after the first behaves like a first press: it shows the
        // toast again and does not finish.
        assertFalse(activity.isFinishing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(activity.onSupportNavigateUp());
        assertTrue(activity.isFinishing());
    }

    int ads() {
        return ShadowLog.getLogsForTag("StartAppAd").size();
    }

    @Test
    public void adsShowOnEveryFifthAttemptUnlessAdditional() {
        // The count is 1 once the activity is open. Three taps bring no ad; the fourth resets the
        // count to 0, and its ad is logged exactly 200 ms later. With additional set to "1", a tap
        // logs an ad even though the count is not due.
        assertEquals(1, PreferenceManager.getLoadCount());
        for (int i = 0; i < 3; i++) {
            tap(0);
        }
        idle(200);
        assertEquals(0, ads());
        tap(0);
        assertEquals(0, PreferenceManager.getLoadCount());
        idle(199);
        assertEquals(0, ads());
        idle(1);
        assertEquals(1, ads());
        PreferenceManager.setAdditional("1");
        tap(0);
        idle(200);
        assertEquals(2, ads());
    }

    @Test
    public void whiteCityListRoundTrips() {
        ArrayList<String> cities = new ArrayList<>(Arrays.asList("Paris", "Oslo"));
        PreferenceManager.setWhiteCityList(cities);
        assertEquals(cities, PreferenceManager.getWhiteCityList());
    }
}
