/*
 * Tests the exit screen, which lists the other apps of a catalog fetched from serverUrl. Before
 * each test a catalog server starts on a free port from the stubs/catalog folder, and it stops
 * after. launch sets serverUrl before setup, and appList then idles until four app icons are
 * shown. The tests cover the listed apps, taps that open a store page, the no-network alert,
 * closing the app, and a catalog answer with a broken entry.
 */
package black.orange.my.photo.live.wallpaper.corner;

import static black.orange.my.photo.live.wallpaper.corner.TestHost.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.ListView;
import android.widget.TextView;

import app.leaf.wallpaper.StoreItem;

import catalog.CatalogServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.Permission;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {
    HttpServer catalog;

    @Before
    public void startCatalog() throws Exception {
        catalog = CatalogServer.start(0, Paths.get("stubs/catalog"));
    }

    @After
    public void stopCatalog() {
        catalog.stop(0);
    }

    /**
     * serverUrl is set on the built activity before setup, so the lifecycle calls made by setup
     * already see the local server's address.
     */
    ExitActivity launch(String serverUrl) {
        ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class);
        controller.get().serverUrl = serverUrl;
        return controller.setup().get();
    }

    ListView appList(ExitActivity exit) throws Exception {
        ListView list = (ListView) exit.findViewById(R.id.listView_exit);
        idleUntil(() -> TestHost.iconsShown(list, R.id.exit_page_appicon) == 4);
        return list;
    }

    String catalogUrl() {
        return TestHost.url(catalog);
    }

    @Test
    public void appListShowsEveryOtherAppWithNamesAndIcons() throws Exception {
        ExitActivity exit = launch(catalogUrl());
        ListView list = appList(exit);
        HashSet<String> packages = new HashSet<>();
        // The list is shuffled, so each row is matched by position to shuffledApps. The packages
        // are compared as a set against the four other apps the stub catalog is expected to hold.
        for (int i = 0; i < 4; i++) {
            StoreItem app = exit.shuffledApps.get(i);
            packages.add(app.packageName);
            assertEquals(app.title, ((TextView) list.getChildAt(i).findViewById(R.id.exit_page_appname)).getText().toString());
        }
        assertEquals(new HashSet<>(Arrays.asList("sea.live.wallpaper.deep", "rose.garden.live.wallpaper",
                "green.leaf.live.wallpaper", "night.star.live.wallpaper")), packages);
    }

    @Test
    public void rowTapAsksThenOpensTheStorePageOrTheWebPage() throws Exception {
        ExitActivity exit = launch(catalogUrl());
        ListView list = appList(exit);
        StoreItem app = exit.shuffledApps.get(2);
        TestHost.tapAsksThenOpensTheStorePage(exit, list, 2, app);

        // After TestHost.onlyWebLinksOpen, tapping the same row and confirming is expected to
        // start the store's web address for the app's package instead.
        String web = "http://play.google.com/store/apps/details?id=" + app.packageName;
        TestHost.onlyWebLinksOpen(web);
        list.performItemClick(list.getChildAt(2), 2, 2);
        TestHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(exit).getNextStartedActivity().getDataString());
    }

    @Test
    public void withNoNetworkAnAlertAsksForInternetAndOkDismissesIt() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the activity sees no connection at launch, so the alert
        // below is expected rather than a fetch.
        shadowOf(cm).setActiveNetworkInfo(null);
        ExitActivity exit = launch(catalogUrl());
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert !", shadowOf(alert).getTitle().toString());
        assertEquals("Please Connect Internet !!!!", shadowOf(alert).getMessage().toString());
        assertFalse(shadowOf(alert).isCancelable());
        TestHost.click(alert, AlertDialog.BUTTON_POSITIVE);
        assertFalse(alert.isShowing());
        // The pause lets any background fetch finish, so an empty fetchedApps after idling shows
        // that nothing was loaded.
        Thread.sleep(300);
        TestHost.idle();
        assertTrue(exit.fetchedApps.isEmpty());
    }

    @Test
    public void yesAndBackCloseTheWholeApp() {
        ExitActivity exit = launch(catalogUrl());
        SecurityManager previous = System.getSecurityManager();
        // System.exit would end the test JVM, so this manager turns an exit into a
        // SecurityException that carries the status. checkPermission is emptied so every other
        // check still passes, and the old manager is put back in finally.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // Both the yes button and back are expected to kill the process and exit with status
            // 0. The killed list is cleared first so each one is checked on its own.
            for (Runnable close : new Runnable[] { exit.yesButton::performClick, exit::onBackPressed }) {
                ShadowProcess.clearKilledProcesses();
                try {
                    close.run();
                    fail("the app was not closed");
                } catch (SecurityException e) {
                    assertEquals("exit 0", e.getMessage());
                }
                assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
            }
        } finally {
            System.setSecurityManager(previous);
        }
    }

    @Test
    public void anAnswerWithAMissingKeyKeepsTheAppsBeforeIt() throws Exception {
        HttpServer broken = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The second entry has no PkgName. The activities are expected to keep only the entries
        // before it, so Sea survives and Leaf, which comes after the broken one, is dropped.
        byte[] body = ("{\"data\":[{\"AppName\":\"Sea\",\"PkgName\":\"sea.app\",\"AppIcon\":\"sea.png\"},"
                + "{\"AppName\":\"Rose\",\"AppIcon\":\"rose.png\"},"
                + "{\"AppName\":\"Leaf\",\"PkgName\":\"leaf.app\",\"AppIcon\":\"leaf.png\"}]}").getBytes(StandardCharsets.UTF_8);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        broken.start();
        try {
            String url = TestHost.url(broken);
            ExitActivity exit = launch(url);
            idleUntil(() -> !exit.shuffledApps.isEmpty());
            assertEquals(1, exit.fetchedApps.size());
            assertEquals("sea.app", exit.fetchedApps.get(0).packageName);

            // The main screen reads the same answer and is expected to stop at the same entry,
            // leaving one app, which is also its first featured app.
            ActivityController<MainAcitivity> controller = Robolectric.buildActivity(MainAcitivity.class);
            controller.get().serverUrl = url;
            MainAcitivity main = controller.setup().get();
            idleUntil(() -> !main.featuredApps.isEmpty());
            assertEquals(1, main.allApps.size());
            assertEquals("Sea", main.featuredApps.get(0).title);
        } finally {
            broken.stop(0);
        }
    }
}
