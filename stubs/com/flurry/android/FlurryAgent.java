// Stand-in for the Flurry analytics SDK: logs sessions and events.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Sessions and events only reach the device log; nothing is sent to Flurry.
 */
public class FlurryAgent {
    public static void onStartSession(Context context, String apiKey) {
        Log.d("Flurry", "onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        Log.d("Flurry", "onEndSession");
    }

    public static void logEvent(String eventName) {
        Log.d("Flurry", "logEvent " + eventName);
    }

    public static void logEvent(String eventName, Map<String, String> parameters, boolean timed) {
        Log.d("Flurry", "logEvent " + eventName + " " + parameters + " timed=" + timed);
    }
}
