/*
 * Holds one SharedPreferences file named "news" and its editor in static fields that are filled
 * when the Application is created, so every static getter and setter assumes onCreate has already
 * run. Stored values cover ad settings, a load counter that paces ads, a location, and a string
 * list saved as Gson JSON. Each setter commits at once through the shared editor.
 */
package xnx.video.xnxvideoplayer.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

@SuppressLint("CommitPrefEdits")
public class PreferenceManager extends Application {
    /**
     * Static so activities can read settings without a Context; both fields stay null until
     * onCreate.
     */
    public static SharedPreferences sharedPreferences;
    public static SharedPreferences.Editor editor;

    public static String getAdditional() {
        return sharedPreferences.getString("Additional", "");

    }

    public static int getLoadCount() {
        return sharedPreferences.getInt("loadcount", 0);

    }

    public static String getAdsStatus() {
        return sharedPreferences.getString("AdsStatus", "");

    }

    public static String getFbAds() {
        return sharedPreferences.getString("FbAds", "");

    }


    public static String getLocation() {
        return sharedPreferences.getString("Location", "");

    }


    public static String getStartAppId() {
        return sharedPreferences.getString("StartApp", "STARTAPP_APP_ID");

    }

    public static void setAdditional(String Additional) {
        editor.putString("Additional", Additional).commit();
    }

    public static void setLoadCount(int loadCount) {
        editor.putInt("loadcount", loadCount).commit();
    }

    public static void setLocation(String location) {
        editor.putString("Location", location).commit();
    }

    // Get list from sharedPreferences
    public static ArrayList<String> getWhiteCityList() {
        // An absent key yields "", which Gson parses to null, so callers can get null rather than
        // an empty list.
        ArrayList<String> list = new Gson().fromJson(sharedPreferences.getString("getWhiteCity", ""), new TypeToken<ArrayList<String>>() {
        }.getType());
        return list;
    }

    // Check add show or not: true on every fifth call
    public static boolean checkAdCounter(Context context) {
        // Cycles 0 to 4: starting from 0, calls one to four store 1 to 4 and return false, and the
        // fifth finds 4, resets to 0 and returns true.
        int i = getLoadCount();
        if (i == 4) {
            setLoadCount(0);
            return true;
        } else {
            setLoadCount(i + 1);
            return false;
        }
    }

    // Save list to sharedPreferences
    public static void setWhiteCityList(ArrayList<String> list) {

        String json = new Gson().toJson(list);
        editor.putString("getWhiteCity", json).commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // MODE_PRIVATE keeps the file readable only by this app.
        sharedPreferences = getSharedPreferences("news", MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }
}
