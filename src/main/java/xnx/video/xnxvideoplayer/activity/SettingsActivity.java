package xnx.video.xnxvideoplayer.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The settings screen, titled from the manifest; the app has no setting to show yet.
 */
public class SettingsActivity extends AppCompatActivity {
}
