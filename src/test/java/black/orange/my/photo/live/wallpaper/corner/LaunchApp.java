/*
 * Walks the app through its launch path instead of asserting. It serves the stub catalog on a free
 * port, fires the splash screen and follows the intent it starts into the main screen, then waits
 * for the featured grid to fill. Next it hosts the wallpaper engine on a 480x800
 * BitmapSurfaceHolder for one simulated second and shuts it down. Native graphics mode lets the
 * saved images hold real pixels.
 */
package black.orange.my.photo.live.wallpaper.corner;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import app.leaf.wallpaper.StoreItem;

import catalog.CatalogServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: Robolectric hosts the app. Run with mvn test -Dtest=LaunchApp; it prints what the
 * main screen shows and saves it and a wallpaper frame as PNGs under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        HttpServer catalog = CatalogServer.start(0, Paths.get("stubs/catalog"));
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // Runs the splash screen's queued main-thread work so that its next activity has been
            // started before it is read.
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            System.out.println("Splash opened " + next.getComponent().getShortClassName());

            // Built from the splash's intent, with serverUrl set between build and setup so the
            // featured apps come from the local catalog.
            ActivityController<MainAcitivity> controller = Robolectric.buildActivity(MainAcitivity.class, next);
            MainAcitivity main = controller.get();
            main.serverUrl = TestHost.url(catalog);
            controller.setup();
            View featured = main.findViewById(R.id.orange_link_layout);
            TestHost.idleUntil(() -> featured.getVisibility() == View.VISIBLE);
            GridView grid = (GridView) featured.findViewById(R.id.bottom_gridview);
            // Waits until every featured app has its icon drawn, so the screenshot is not taken
            // half loaded.
            TestHost.idleUntil(() -> TestHost.iconsShown(grid, R.id.bottom_icon) == main.featuredApps.size());
            for (int id : new int[] { R.id.setas, R.id.settings, R.id.rate })
                System.out.println("Button: " + ((Button) main.findViewById(id)).getText());
            for (StoreItem app : main.featuredApps) System.out.println("Featured app: " + app.title);
            View screen = main.getWindow().getDecorView();
            save(screen.getWidth(), screen.getHeight(), screen, null, "target/main-screen.png");

            LeafFallingService service = Robolectric.setupService(LeafFallingService.class);
            BitmapSurfaceHolder surface = new BitmapSurfaceHolder(480, 800);
            LeafFallingService.LeafEngine engine = surface.engine(service);
            // onCreate comes before onSurfaceCreated, as in the system's order, and only then is
            // simulated time let run so that frames get posted.
            engine.onCreate(surface);
            engine.onSurfaceCreated(surface);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("Wallpaper frames drawn: " + surface.posted + ", fish: "
                    + (engine.leftFishList.size() + engine.rightFishList.size()) + ", bubbles: " + engine.bubbleList.size());
            save(480, 800, null, surface.bitmap, "target/wallpaper-frame.png");
            // The surface is torn down before the engine, again in the system's order.
            engine.onSurfaceDestroyed(surface);
            engine.onDestroy();
        } finally {
            catalog.stop(0);
        }
    }

    /**
     * When view is non-null the bitmap argument is replaced by a new one of the given size with
     * the view drawn into it; otherwise the given bitmap is written as is.
     */
    static void save(int width, int height, View view, Bitmap bitmap, String path) throws Exception {
        if (view != null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + path);
    }
}
