// Stand-in for the Heyzap ad SDK's rewarded video: a fetched video that is shown plays to its end
// and reports so to the listener.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class IncentivizedAd {
    private static HeyzapAds.OnIncentiveResultListener listener;
    private static boolean fetched;

    public static void setOnIncentiveResultListener(HeyzapAds.OnIncentiveResultListener l) {
        listener = l;
    }

    public static void fetch() {
        fetched = true;
        Log.d("Heyzap", "fetch rewarded video");
    }

    public static void display(Activity activity) {
        if (!fetched) {
            Log.d("Heyzap", "no rewarded video fetched");
            return;
        }
        fetched = false;
        Log.d("Heyzap", "rewarded video played to its end");
        if (listener != null)
            listener.onComplete("default");
    }
}
