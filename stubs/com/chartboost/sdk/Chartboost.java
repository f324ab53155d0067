// Stand-in for the Chartboost ad SDK: one shared instance; a shown interstitial stays on screen
// until back closes it.
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {
    private static final Chartboost shared = new Chartboost();
    private boolean showing;

    public static Chartboost sharedChartboost() {
        return shared;
    }

    /**
     * The delegate is ignored: this stub never calls it back, while the SDK reports ad events to
     * it.
     */
    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        Log.d("Chartboost", "onCreate " + appId);
    }

    public void startSession() {
        Log.d("Chartboost", "startSession");
    }

    public void cacheInterstitial() {
        Log.d("Chartboost", "cacheInterstitial");
    }

    public void showInterstitial() {
        showing = true;
        Log.d("Chartboost", "showInterstitial");
    }

    public void showMoreApps() {
        Log.d("Chartboost", "showMoreApps");
    }

    public boolean onBackPressed() {
        boolean closed = showing;
        showing = false;
        Log.d("Chartboost", closed ? "back closed the interstitial" : "back: no interstitial on screen");
        return closed;
    }

    public void onStart(Activity activity) {
        Log.d("Chartboost", "onStart");
    }

    public void onStop(Activity activity) {
        Log.d("Chartboost", "onStop");
    }

    public void onDestroy(Activity activity) {
        Log.d("Chartboost", "onDestroy");
    }
}
