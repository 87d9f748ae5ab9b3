package app.leaf.wallpaper;

import black.orange.my.photo.live.wallpaper.corner.LeafSettings_Main;

public class ExitAdListener extends c.c.b.a.a.b_2 {

    public final LeafSettings_Main settingsActivity;

    public ExitAdListener(LeafSettings_Main settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    @Override
    public void a(int code) {

    }

    /**
     * Finishes the settings activity here; the other callbacks do nothing.
     */
    @Override
    public void a() {
        settingsActivity.finish();
    }

    @Override
    public void d() {

    }
}
