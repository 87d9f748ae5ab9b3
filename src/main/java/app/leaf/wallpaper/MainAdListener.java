/*
 * Interstitial ad listener for the main activity; it reads the activity's interstitialAd field,
 * which must be set before any ad closes.
 */
package app.leaf.wallpaper;

import android.content.Intent;

import black.orange.my.photo.live.wallpaper.corner.LeafSettings_Main;
import black.orange.my.photo.live.wallpaper.corner.MainAcitivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class MainAdListener extends AdListener {

    public final MainAcitivity mainActivity;

    public MainAdListener(MainAcitivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    /**
     * Opens LeafSettings_Main, then loads the next interstitial; other callbacks do nothing.
     */
    @Override
    public void onAdClosed() {
        mainActivity.startActivity(new Intent(mainActivity, LeafSettings_Main.class));
        // The same interstitial object gets a new request, so its next display uses a freshly
        // loaded ad.
        mainActivity.interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void onAdLoaded() {

    }
}
