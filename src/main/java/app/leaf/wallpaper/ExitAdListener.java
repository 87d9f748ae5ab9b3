/*
 * Ad listener for the settings activity that finishes it once the ad is closed; the load success
 * and load failure callbacks do nothing.
 */
package app.leaf.wallpaper;

import black.orange.my.photo.live.wallpaper.corner.LeafSettings_Main;

import com.google.android.gms.ads.AdListener;

public class ExitAdListener extends AdListener {

    public final LeafSettings_Main settingsActivity;

    public ExitAdListener(LeafSettings_Main settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {

    }

    @Override
    public void onAdClosed() {
        // Only a closed ad ends the activity; a failed load leaves it open.
        settingsActivity.finish();
    }

    @Override
    public void onAdLoaded() {

    }
}
