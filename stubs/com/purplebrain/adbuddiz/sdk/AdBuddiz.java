// Stand-in for the AdBuddiz ad SDK.
package com.purplebrain.adbuddiz.sdk;

import android.app.Activity;
import android.util.Log;

public class AdBuddiz {
    public static void setPublisherKey(String publisherKey) {
        Log.d("AdBuddiz", "publisher key " + publisherKey);
    }

    public static void cacheAds(Activity activity) {
        Log.d("AdBuddiz", "cacheAds");
    }

    /**
     * Shows nothing; it only logs.
     */
    public static void showAd(Activity activity) {
        Log.d("AdBuddiz", "showAd");
    }
}
