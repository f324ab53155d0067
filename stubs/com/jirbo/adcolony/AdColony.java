// Stand-in for the AdColony ad SDK.
package com.jirbo.adcolony;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class AdColony {
    /**
     * AdColonyV4VCAd.show rewards every listener here, each time it is called.
     */
    static final List<AdColonyV4VCListener> listeners = new ArrayList<AdColonyV4VCListener>();

    public static void configure(Activity activity, String clientOptions, String appId, String... zoneIds) {
        Log.d("AdColony", "configure " + appId);
    }

    public static void addV4VCListener(AdColonyV4VCListener listener) {
        listeners.add(listener);
    }

    public static void resume(Activity activity) {
        Log.d("AdColony", "resume");
    }

    public static void pause() {
        Log.d("AdColony", "pause");
    }
}
