package black.orange.my.photo.live.wallpaper.corner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void launchOpensMainScreenOnceThroughTheAd() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

        // The ad stand-in answers the load on the main looper; its close opens the main screen.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainAcitivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // The fallback timer finds the guard cleared and opens nothing more.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void backBeforeTheAdOrTimerOpensNothing() {
        // Left before the ad's answer comes in on the main looper.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).create();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        controller.destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
