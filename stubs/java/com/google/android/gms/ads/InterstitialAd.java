// Stand-in for play-services-ads' InterstitialAd (not served here): no network, no ad content.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;
    private boolean shown;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        listener = adListener;
    }

    /**
     * No ad unit id is needed here, whereas the library throws IllegalStateException when loadAd
     * runs before setAdUnitId.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    /**
     * Nothing is displayed and no callback fires here, unlike the library's full-screen ad.
     */
    public void show() {
        if (!loaded) {
            Log.w("InterstitialAd", "show() called before the ad loaded");
            return;
        }
        loaded = false;
        shown = true;
        Log.i("InterstitialAd", "Interstitial shown for " + adUnitId);
    }

    public boolean wasShown() {
        return shown;
    }
}
