// Stand-in for Google Mobile Ads' interstitial: loadAd makes it loaded, show shows it once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        Log.d("AdMob", "interstitial unit " + adUnitId);
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        Log.d("AdMob", "interstitial loadAd");
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        Log.d("AdMob", loaded ? "interstitial shown" : "interstitial not loaded");
        loaded = false;
    }
}
