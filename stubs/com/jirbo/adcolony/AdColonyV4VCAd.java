// Stand-in for the AdColony ad SDK's rewarded video: it plays to its end and rewards the listeners.
package com.jirbo.adcolony;

import android.util.Log;

public class AdColonyV4VCAd {
    public void show() {
        Log.d("AdColony", "rewarded video played to its end");
        for (AdColonyV4VCListener listener : AdColony.listeners)
            listener.onAdColonyV4VCReward(new AdColonyV4VCReward(true));
    }
}
