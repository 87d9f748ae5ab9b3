/*
 * Robolectric tests of the main screen. Before each test a loopback catalog server is started from
 * stubs/catalog, and after it the server is stopped. Each test launches the activity pointed at
 * that server, then drives clicks, permission results and back, and checks the started intents,
 * dialogs and toasts. The featured grid fills in off the main thread, so tests wait on it through
 * idleUntil. Storage permissions are granted only in tests that need the settings or set-as
 * buttons to go past the permission request.
 */
package black.orange.my.photo.live.wallpaper.corner;

import static black.orange.my.photo.live.wallpaper.corner.TestHost.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.leaf.wallpaper.PlayStoreOpener;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class MainAcitivityTest {
    static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    HttpServer catalog;

    @Before
    public void startCatalog() throws Exception {
        // Port 0 lets the OS pick a free port, and each test gets its own server.
        catalog = CatalogServer.start(0, Paths.get("stubs/catalog"));
    }

    @After
    public void stopCatalog() {
        catalog.stop(0);
    }

    MainAcitivity launch() {
        ActivityController<MainAcitivity> controller = Robolectric.buildActivity(MainAcitivity.class);
        // The URL is set on the activity before setup() runs its lifecycle, so the lifecycle calls
        // already see the test server.
        controller.get().serverUrl = TestHost.url(catalog);
        return controller.setup().get();
    }

    GridView featuredGrid(MainAcitivity main) throws Exception {
        View layout = main.findViewById(R.id.orange_link_layout);
        // The fetch and the icon loads finish on background threads. idleUntil gives up after 10 s
        // and returns anyway, so a failed fetch surfaces as a failing assertion in the caller, not
        // here.
        idleUntil(() -> layout.getVisibility() == View.VISIBLE);
        GridView grid = (GridView) layout.findViewById(R.id.bottom_gridview);
        // All three featured cells must have a drawable before the grid is returned, so callers
        // can read every child.
        idleUntil(() -> TestHost.iconsShown(grid, R.id.bottom_icon) == 3);
        return grid;
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE, READ);
    }

    @Test
    public void featuredAppsShowThreeOtherAppsWithNamesAndIcons() throws Exception {
        MainAcitivity main = launch();
        GridView grid = featuredGrid(main);
        // Four apps come back from the catalog, but only three distinct ones are featured. The
        // loop below checks that none of them is this app and that each is drawn with its own
        // title and icon.
        assertEquals(4, main.allApps.size());
        assertEquals(3, new HashSet<>(main.featuredApps).size());
        for (int i = 0; i < 3; i++) {
            StoreItem app = main.featuredApps.get(i);
            assertFalse(app.packageName.equals(main.getPackageName()));
            assertTrue(main.allApps.contains(app));
            assertEquals(app.title, ((TextView) grid.getChildAt(i).findViewById(R.id.bottom_name)).getText().toString());
            assertTrue(((ImageView) grid.getChildAt(i).findViewById(R.id.bottom_icon)).getDrawable() != null);
        }
    }

    @Test
    public void withNoNetworkNothingIsFetched() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the activity is expected to fetch nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainAcitivity main = launch();
        // The sleep gives any background thread time to answer before idling. Without it a late
        // fetch could slip past the asserts.
        Thread.sleep(300);
        TestHost.idle();
        assertEquals(View.GONE, main.findViewById(R.id.orange_link_layout).getVisibility());
        assertTrue(main.allApps.isEmpty());
    }

    @Test
    public void featuredAppTapAsksThenOpensItsStorePage() throws Exception {
        MainAcitivity main = launch();
        GridView grid = featuredGrid(main);
        // Position 1 checks that a tap maps to the matching featured app, not always the first.
        TestHost.tapAsksThenOpensTheStorePage(main, grid, 1, main.featuredApps.get(1));
    }

    @Test
    public void storeLinksFallBackToTheWebPageWhereNoStoreAppIsInstalled() {
        MainAcitivity main = launch();
        StoreItem app = new StoreItem();
        app.title = "Deep Sea";
        app.packageName = "sea.live.wallpaper.deep";
        ArrayList<StoreItem> apps = new ArrayList<>();
        apps.add(app);
        // Unresolved starts now throw, and only this https link resolves. So the market: intent
        // must fail and the code must retry with the web page.
        TestHost.onlyWebLinksOpen("https://play.google.com/store/apps/details?id=sea.live.wallpaper.deep");
        // A null view and position 0 pick the only app in the list.
        new PlayStoreOpener(main, apps).onItemClick(null, null, 0, 0);
        TestHost.click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
        assertEquals("https://play.google.com/store/apps/details?id=sea.live.wallpaper.deep",
                shadowOf(main).getNextStartedActivity().getDataString());

        // The rate button falls back to an http link, not https, so its web link is registered on
        // its own.
        String web = "http://play.google.com/store/apps/details?id=" + main.getPackageName();
        TestHost.onlyWebLinksOpen(web);
        main.findViewById(R.id.rate).performClick();
        assertEquals(web, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void settingsButtonShowsTheLoadedAdWhoseCloseOpensSettings() {
        grantStorage();
        MainAcitivity main = launch();
        // The ad load posted during launch has already been answered by the time setup() returns.
        assertTrue(main.interstitialAd.isLoaded());
        main.findViewById(R.id.settings).performClick();
        // Showing the ad closes it at once, and that close is what opens the settings screen.
        assertEquals(LeafSettings_Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertFalse(main.interstitialAd.isLoaded());
        // Idling runs a fresh load posted after the ad was used up.
        TestHost.idle();
        assertTrue(main.interstitialAd.isLoaded());

        // Forcing the ad unloaded checks that settings still opens with no ad to show.
        main.interstitialAd.loaded = false;
        main.findViewById(R.id.settings).performClick();
        assertEquals(LeafSettings_Main.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutStoragePermissionsTheButtonsRequestTheMissingOnesAndOpenNothing() {
        MainAcitivity main = launch();
        main.findViewById(R.id.settings).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(102, request.requestCode);
        assertArrayEquals(new String[] { WRITE, READ }, request.requestedPermissions);
        // Robolectric records the permission request as a started activity. Taking it off the
        // queue lets the next assert prove nothing else was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(main).getNextStartedActivity().getAction());
        assertNull(shadowOf(main).getNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(READ);
        main.findViewById(R.id.setas).performClick();
        // With READ already granted, only the missing WRITE is asked for.
        assertArrayEquals(new String[] { WRITE }, shadowOf(main).getLastRequestedPermission().requestedPermissions);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void rateButtonOpensThisAppsStorePage() {
        MainAcitivity main = launch();
        main.findViewById(R.id.rate).performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + main.getPackageName(), rate.getDataString());
    }

    @Test
    public void setAsButtonOpensTheLiveWallpaperPickerOnThisWallpaper() {
        grantStorage();
        MainAcitivity main = launch();
        main.findViewById(R.id.setas).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        // The picker is started for a result with request code 0, and names the wallpaper service
        // as its component.
        assertEquals(0, picker.requestCode);
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.intent.getAction());
        assertEquals(new ComponentName(main, LeafFallingService.class),
                picker.intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    @Test
    public void permissionResultExplainsOrSendsToSettingsWhenDenied() {
        MainAcitivity main = launch();
        String[] both = { WRITE, READ };
        int granted = PackageManager.PERMISSION_GRANTED, denied = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(102, both, new int[] { granted, granted });
        // When every permission is granted, neither a dialog nor a toast appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(ShadowToast.getLatestToast());

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // One denial while the rationale flag is set shows the explaining dialog. Its positive
        // button asks for both permissions again.
        main.onRequestPermissionsResult(102, both, new int[] { granted, denied });
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission required for this app", shadowOf(dialog).getMessage());
        TestHost.click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertArrayEquals(both, shadowOf(main).getLastRequestedPermission().requestedPermissions);

        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, false);
        // When both are denied and no rationale is to be shown, only a toast pointing to settings
        // is left.
        main.onRequestPermissionsResult(102, both, new int[] { denied, denied });
        assertEquals("Go to settings and enable permissions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheExitScreen() {
        MainAcitivity main = launch();
        main.onBackPressed();
        assertEquals(ExitActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }
}
