// Stand-in for Google Mobile Ads' banner view: a plain View that logs what it is asked.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize size) {
        Log.d("AdMob", "banner size " + size);
    }

    public void setAdUnitId(String adUnitId) {
        Log.d("AdMob", "banner unit " + adUnitId);
    }

    /**
     * Nothing is fetched or drawn; the request is ignored and the view stays blank.
     */
    public void loadAd(AdRequest request) {
        Log.d("AdMob", "banner loadAd");
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        Log.d("AdMob", visibility == VISIBLE ? "banner shown" : "banner hidden");
    }

    public void resume() {
        Log.d("AdMob", "banner resume");
    }

    public void pause() {
        Log.d("AdMob", "banner pause");
    }

    public void destroy() {
        Log.d("AdMob", "banner destroy");
    }
}
