// Stand-in for Google Mobile Ads' ad request.
package com.google.android.gms.ads;

import android.util.Log;

public class AdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            Log.d("AdMob", "test device " + deviceId);
            return this;
        }

        /**
         * The request built keeps no test devices.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
