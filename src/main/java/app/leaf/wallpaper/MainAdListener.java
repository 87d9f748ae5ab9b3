package app.leaf.wallpaper;

import android.content.Intent;

import black.orange.my.photo.live.wallpaper.corner.LeafSettings_Main;
import black.orange.my.photo.live.wallpaper.corner.MainAcitivity;

public class MainAdListener extends c.c.b.a.a.b_2 {

    public final MainAcitivity mainActivity;

    public MainAdListener(MainAcitivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public void a(int code) {

    }

    /**
     * Opens LeafSettings_Main, then passes interstitialAd.a a new object built by d.a_2().a();
     * other callbacks do nothing.
     */
    @Override
    public void a() {
        mainActivity.startActivity(new Intent(mainActivity, LeafSettings_Main.class));
        mainActivity.interstitialAd.a(new c.c.b.a.a.d.a_2().a());
    }

    @Override
    public void d() {

    }
}
