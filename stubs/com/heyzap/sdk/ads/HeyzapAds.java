// Stand-in for the Heyzap ad SDK.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class HeyzapAds {
    public interface OnIncentiveResultListener {
        void onComplete(String tag);

        void onIncomplete(String tag);
    }

    /**
     * Only logs; no ads are loaded.
     */
    public static void start(String publisherId, Activity activity) {
        Log.d("Heyzap", "start " + publisherId);
    }
}
