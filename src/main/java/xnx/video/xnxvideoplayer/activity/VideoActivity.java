/*
 * Shows the videos of one folder as a swipe-refreshable list, with the folder given by the
 * launching intent's "folder_path" and "folder_name" extras. onCreate loads the list through
 * FolderLoader and binds it with setupVideoList, and item taps come back from the adapter through
 * onVideoClick and onVideoShare. A tap passes the whole list plus the tapped index to
 * VideoPlayerActivity in a nested bundle. On Android M and above the player only opens once
 * write-settings permission is granted. Each tap, and a runnable posted from onCreate, calls
 * showAdWithDelay, which picks one of two ad sources at random and shows it 200 ms later.
 */
package xnx.video.xnxvideoplayer.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;

import com.facebook.ads.InterstitialAd;
import com.startapp.sdk.adsbase.StartAppAd;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xnx.video.xnxvideoplayer.VideoPlayer.VideoPlayerActivity;
import xnx.video.xnxvideoplayer.VideoListAdapter;
import xnx.video.xnxvideoplayer.VideoHistoryStore;
import xnx.video.xnxvideoplayer.FolderLoader;
import xnx.video.xnxvideoplayer.model.Video;
import xnx.video.xnxvideoplayer.utils.PreferenceManager;
import xnx.video.xnxvideoplayer.xnxplayer.R;

public class VideoActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, VideoListAdapter.VideoItemListener {

    /**
     * Replaced in onCreate when extras are present and otherwise stays empty, so setupVideoList
     * must run after that load to bind the loaded list.
     */
    public List<Video> videoList = new ArrayList<>();
    public VideoListAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public Bundle extras;
    /**
     * Set by the first back press and cleared 2 s later; a second press while it is set really
     * exits.
     */
    public boolean backPressedOnce = false;
    /**
     * Created in onCreate before any ad can be shown; onDestroy calls destroy on it.
     */
    public InterstitialAd interstitialAd;


    // Up navigation in the action bar behaves like the back button
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Upper-cases only the first character, so "movies" becomes "Movies"; an empty string is
     * returned as is, and a null input throws inside the try and comes back as null.
     */
    public final String capitalize(String capString) {
        try {
            if (capString.length() > 0) {
                return capString.substring(0, 1).toUpperCase() + capString.substring(1);
            }
            return capString;
        } catch (Exception e) {

        }
        return capString;
    }

    /**
     * Builds a fresh adapter over whatever videoList holds now; it does not call FolderLoader, so
     * refresh and the refresh menu item rebind the in-memory list rather than rescanning the
     * folder.
     */
    public final void setupVideoList() {
        adapter = new VideoListAdapter(VideoActivity.this, videoList, VideoActivity.this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(VideoActivity.this));
    }

    public final void loadInterstitialAd() {
        // The placement id falls back to an empty string when nothing is stored under "FbAds".
        interstitialAd = new InterstitialAd(this, PreferenceManager.getFbAds());
        interstitialAd.loadAd();
    }

    /**
     * Chooses "f" or "s" with equal odds: "f" tries the interstitial and falls back to StartAppAd
     * when it is null, not loaded or invalidated, while "s" always uses StartAppAd.
     */
    public final void showAdWithDelay() {
        String[] myAddType = {"f", "s"};
        Random rand = new Random();
        int randomIndexAddType = rand.nextInt(2);
        Log.d("adtype", "showAdWithDelay: " + myAddType[randomIndexAddType]);
        String adType = myAddType[randomIndexAddType];

        Log.d("adtype", "showAdWithDelay: " + PreferenceManager.getAdditional());
        // When the stored Additional value is "1" in any case, every call schedules an ad;
        // otherwise checkAdCounter gates it, so only one call in five shows one.
        if (PreferenceManager.getAdditional().equalsIgnoreCase("1")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adType.equalsIgnoreCase("f")) {
                        // The null and loaded checks come first so a null ad never reaches
                        // isAdInvalidated.
                        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                            StartAppAd.showAd(VideoActivity.this.getApplicationContext());
                            return;
                        }
                        if (interstitialAd.isAdInvalidated()) {
                            StartAppAd.showAd(VideoActivity.this.getApplicationContext());
                            return;

                        }
                        interstitialAd.show();
                    }
                    // adType holds a single value, so at most one of the two branches runs.
                    if (adType.equalsIgnoreCase("s")) {
                        StartAppAd.showAd(VideoActivity.this.getApplicationContext());
                    }

                }
            }, 200);

        } else {
            // checkAdCounter also advances the stored counter, so this call counts even when it
            // returns false.
            if (!PreferenceManager.checkAdCounter(this)) {
                return;
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adType.equalsIgnoreCase("f")) {
                        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
                            StartAppAd.showAd(VideoActivity.this.getApplicationContext());
                            return;
                        }
                        if (interstitialAd.isAdInvalidated()) {
                            StartAppAd.showAd(VideoActivity.this.getApplicationContext());
                            return;

                        }
                        interstitialAd.show();
                    }
                    if (adType.equalsIgnoreCase("s")) {
                        StartAppAd.showAd(VideoActivity.this.getApplicationContext());
                    }
                }
            }, 200);
        }

    }

    @Override
    public void onVideoClick(int position) {


        // Below API 23 the player opens directly; only the M+ branch records the video through
        // VideoHistoryStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android M no write settings permission is needed
            Intent mIntent = new Intent(this, VideoPlayerActivity.class);
            // Entries with null data are skipped silently: no player starts, but the ad at the end
            // still runs.
            if (videoList.get(position).getData() != null) {
                Bundle mBundle = new Bundle();
                mBundle.putInt("video_index", position);
                // The list and the tapped index travel together under "video_info", so the player
                // must read both from that nested bundle.
                mBundle.putSerializable("video_list", (Serializable) videoList);
                mIntent.putExtra("video_info", mBundle);
                startActivity(mIntent);
            }

        } else {

            // Settings.System.canWrite exists only from API 23, which is why the check sits in
            // this branch.
            if (!Settings.System.canWrite(this)) {
                // If do not have write settings permission then open the Can modify system settings panel.
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package URI opens the settings screen for this app; the tapped video is not
                // opened, so the user has to tap again after granting.
                intent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(intent);
                Toast.makeText(this, "Please allow this permission after access video player", Toast.LENGTH_LONG).show();

            } else {
                Intent mIntent = new Intent(this, VideoPlayerActivity.class);
                if (videoList.get(position).getData() != null) {
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("video_index", position);
                    mBundle.putSerializable("video_list", (Serializable) videoList);
                    mIntent.putExtra("video_info", mBundle);
                    startActivity(mIntent);
                    // Stores true keyed by the video's id as text, only after the player was
                    // started.
                    VideoHistoryStore.saveBoolean(this, true, "" + videoList.get(position).get_ID());
                }
            }
        }


        // Runs on every tap, including when the permission screen opened instead of the player.
        showAdWithDelay();
    }

    @Override
    public void onVideoShare(int position) {
        Log.d("share123", "share: " + videoList.get(position).getData());
        Uri vidUri = Uri.parse(videoList.get(position).getData());

        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_SUBJECT, "" + getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "" + getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_STREAM, vidUri);
        startActivity(Intent.createChooser(share, getString(R.string.app_name)));

    }

    @Override
    public void onRefresh() {
        // Rebinds the current list; the spinner is cleared after a fixed 1 s, not when any work
        // finishes.
        setupVideoList();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @Override
    public void onBackPressed() {
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(VideoActivity.this, "Please click BACK again to exit", Toast.LENGTH_LONG).show();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    backPressedOnce = false;
                }
            }, 2000);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xnx_video_list_activity_main);
        // The up arrow routes to onSupportNavigateUp, which reuses the double-press exit.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        recyclerView = findViewById(R.id.rv_videos);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
        loadInterstitialAd();
        // The assignment inside the condition keeps extras for later; without extras the list
        // stays empty and the title is unchanged.
        if ((extras = getIntent().getExtras()) != null) {
            videoList = new FolderLoader(this).loadVideos(extras.getString("folder_path"));
            setTitle(capitalize(extras.get("folder_name").toString()));
            Log.d("vpath", "onCreate: " + extras.getString("folder_path"));
            Log.d("vpath", "onCreate: " + extras.getString("folder_name"));
        }

        setupVideoList();
        swipeRefreshLayout.setOnRefreshListener(VideoActivity.this);
        // Posting defers the runnable until the view is attached, so the first ad is scheduled
        // once the screen is up.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);

                showAdWithDelay();

            }
        });


    }

    @Override
    protected void onDestroy() {
        // interstitialAd is assigned in onCreate, so it is set whenever onDestroy runs.
        interstitialAd.destroy();
        super.onDestroy();
    }

    @Override

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_activity_menu, menu);
        // SearchView and the search service setup apply only from HONEYCOMB on; older versions get
        // the plain menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            SearchManager searchManager =
                    (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView =
                    (SearchView) menu.findItem(R.id.search).getActionView();
            searchView.setSearchableInfo(
                    searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Filtering happens only on submit; typing alone changes nothing because
                    // onQueryTextChange returns false.
                    adapter.filter(query);
                    adapter.notifyDataSetChanged();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    return false;
                }
            });

        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Returns true for every item, including ones neither branch handles.
        if (id == R.id.nav_setting) {
            Intent intent = new Intent(VideoActivity.this, SettingsActivity.class);
            startActivity(intent);
        }

        if (id == R.id.refresh) {
            // Same rebind as a swipe refresh, but without the spinner.
            setupVideoList();
        }
        return true;
    }
}
