package black.orange.my.photo.live.wallpaper.corner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;

import app.leaf.wallpaper.StoreItem;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/** What the tests share: the main looper, and the browser a device would have. */
public class TestHost {

    /** Runs the main looper until done holds, letting background threads work, for 10 s at most. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The address of a server of the tests on this machine. */
    public static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a dialog's button; the dialog hands the click on through the main looper. */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        idle();
    }

    /** Taps a store link row: the dialog names the app; No opens nothing, Yes opens its market page. */
    public static void tapAsksThenOpensTheStorePage(Activity activity, AdapterView<?> list, int position, StoreItem app) {
        list.performItemClick(list.getChildAt(position), position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to open " + app.title + " in Google Play Store?", shadowOf(dialog).getMessage());
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        list.performItemClick(list.getChildAt(position), position, position);
        click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + app.packageName, shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** How many rows of a list or grid show an icon loaded into the ImageView with this id. */
    public static int iconsShown(AbsListView list, int iconId) {
        int shown = 0;
        for (int i = 0; i < list.getChildCount(); i++)
            if (((ImageView) list.getChildAt(i).findViewById(iconId)).getDrawable() != null) shown++;
        return shown;
    }

    /** Makes a start that nothing handles throw, as on a device, with a browser for the web link. */
    public static void onlyWebLinksOpen(String webLink) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "browser.Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)), browser);
    }
}
