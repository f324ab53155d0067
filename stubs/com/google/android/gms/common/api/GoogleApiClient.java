// Stand-in for Google Play services' sign-in client: connect() connects on the UI thread and
// calls onConnected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    private final ConnectionCallbacks callbacks;
    private boolean connecting;
    private boolean connected;

    private GoogleApiClient(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * Always succeeds on the next main-loop turn, with a null hint; a disconnect before then
     * cancels it.
     */
    public void connect() {
        Log.d("PlayServices", "connect");
        connecting = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (!connecting)
                    return;
                connecting = false;
                connected = true;
                Log.d("PlayServices", "connected");
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        Log.d("PlayServices", "disconnect");
        connecting = false;
        connected = false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final List<String> apis = new ArrayList<String>();
        private ConnectionCallbacks callbacks;

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        /**
         * The listener is dropped because connect here never fails, whereas Play services calls it
         * when connecting fails.
         */
        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(String api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(String scope) {
            apis.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            Log.d("PlayServices", "client for " + apis);
            return new GoogleApiClient(callbacks);
        }
    }
}
