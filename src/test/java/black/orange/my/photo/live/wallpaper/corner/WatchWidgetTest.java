/*
 * Creates two widgets of WatchWidget with the widget layout, taps the image of each and checks
 * that every tap starts the main screen.
 */
package black.orange.my.photo.live.wallpaper.corner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WatchWidgetTest {

    @Test
    public void everyWidgetOpensTheMainScreenWhenTapped() {
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        int[] ids = widgets.createWidgets(WatchWidget.class, R.layout.widget, 2);
        for (int id : ids) {
            // Each tap's started activity is taken off the application's queue, so the next
            // widget's check reads only its own intent.
            widgets.getViewFor(id).findViewById(R.id.image).performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(MainAcitivity.class.getName(), opened.getComponent().getClassName());
        }
    }
}
