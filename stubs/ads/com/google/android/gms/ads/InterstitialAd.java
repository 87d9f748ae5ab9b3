/*
 * Stand-in for the ads SDK's interstitial ad, which no registry serves here. It shows nothing:
 * a load is answered later on the main looper as loaded, and a show closes at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    public final Context context;
    public String adUnitId;
    public AdListener listener;
    public boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad: later on the main looper it is marked loaded and the listener told. */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.onAdLoaded();
            }
        });
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean isLoaded() {
        return loaded;
    }

    /** Shows the ad: nothing is drawn, the ad is used up and the listener hears it closed. */
    public void show() {
        loaded = false;
        if (listener != null) listener.onAdClosed();
    }
}
