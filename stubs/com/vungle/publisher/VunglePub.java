// Stand-in for the Vungle ad SDK: a video that is played runs to its end and reports so to the
// listeners.
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {
    private static final VunglePub instance = new VunglePub();
    private EventListener[] listeners = new EventListener[0];

    public static VunglePub getInstance() {
        return instance;
    }

    public void init(Context context, String appId) {
        Log.d("Vungle", "init " + appId);
    }

    public void setEventListeners(EventListener... listeners) {
        this.listeners = listeners;
    }

    public void onResume() {
        Log.d("Vungle", "onResume");
    }

    public void onPause() {
        Log.d("Vungle", "onPause");
    }

    public void playAd() {
        Log.d("Vungle", "video played to its end");
        for (EventListener listener : listeners) {
            listener.onAdStart();
            listener.onVideoView(true, 15000, 15000);
            listener.onAdEnd(true);
        }
    }
}
