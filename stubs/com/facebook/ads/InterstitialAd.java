package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's interstitial: no ad network is reachable here, so it never loads an ad.
 */
public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
