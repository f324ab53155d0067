// Stand-in for the Heyzap ad SDK's interstitial.
package com.heyzap.sdk.ads;

import android.app.Activity;
import android.util.Log;

public class InterstitialAd {
    public static void display(Activity activity) {
        Log.d("Heyzap", "display interstitial");
    }
}
