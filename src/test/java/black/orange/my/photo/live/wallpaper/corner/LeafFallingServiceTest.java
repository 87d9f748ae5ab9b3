/*
 * Tests the live wallpaper engine as the system would run it, drawing on a 480x800
 * BitmapSurfaceHolder while main-looper time is advanced by hand. start stores a fish speed that
 * gives 10 ms frames and creates the engine and its surface, and frames lets a given number of
 * frame delays pass. The tests then read posted frames, sprite lists, paints and pixels. Settings
 * are changed through the default shared preferences while the engine runs, so the tests also
 * check that the engine follows them. Native graphics mode is needed for the pixel reads.
 */
package black.orange.my.photo.live.wallpaper.corner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import app.leaf.wallpaper.FlowerSprite;
import app.leaf.wallpaper.LeafSprite;
import app.leaf.wallpaper.MirroredLeafSprite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeafFallingServiceTest {
    /**
     * Expected pixel colours of the frame 1 and frame 5 pictures, the photo placeholder, fish 2
     * and 3 and bubbles 1 and 3.
     */
    static final int FRAME_1 = Color.rgb(230, 25, 75), FRAME_5 = Color.rgb(245, 130, 48), PLACEHOLDER = Color.rgb(128, 128, 128);
    static final int FISH_2 = Color.rgb(30, 144, 255), FISH_3 = Color.rgb(50, 205, 50);
    static final int BUBBLE_1 = Color.rgb(173, 216, 230), BUBBLE_3 = Color.rgb(0, 139, 139);
    BitmapSurfaceHolder surface = new BitmapSurfaceHolder(480, 800);

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** The wallpaper as the system starts it, its first frame drawn; fishspeed 40 gives 10 ms frames. */
    LeafFallingService.LeafEngine start() {
        prefs().edit().putInt("fishspeed", 40).commit();
        LeafFallingService.LeafEngine engine = surface.engine(Robolectric.setupService(LeafFallingService.class));
        engine.onCreate(surface);
        engine.onSurfaceCreated(surface);
        // Runs the first queued frame, so a started engine has drawn before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
        return engine;
    }

    static void frames(LeafFallingService.LeafEngine engine, int count) {
        // The delay is read from the engine on each call, so a speed change within a test changes
        // how long the same count of frames runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) engine.animationDelay * count));
    }

    /** The colour drawn at the middle of the photo's window in the frame. */
    int photoColour(LeafFallingService.LeafEngine engine) {
        // The centre of the photo window is mapped through the engine's rotation, so the pixel
        // read lies where the rotated drawing puts it.
        float[] middle = { (engine.backgroundLeft + engine.backgroundRight) / 2f, (engine.backgroundTop + engine.backgroundBottom) / 2f };
        Matrix rotation = new Matrix();
        rotation.setRotate(engine.rotation);
        rotation.mapPoints(middle);
        return surface.bitmap.getPixel((int) middle[0], (int) middle[1]);
    }

    static int middleColour(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    public void framesDrawThePhotoInTheFrameWithFishAndBubblesEveryDelay() {
        prefs().edit().putStringSet("selectedleft", new HashSet<>(Arrays.asList("Fish2", "Fish3"))).putInt("bubblesize", 2).commit();
        LeafFallingService.LeafEngine engine = start();
        assertEquals(480, LeafFallingService.screenWidth);
        assertEquals(800, LeafFallingService.screenHeight);
        // Start is expected to post two frames, fill the left edge at x 5 with the frame picture
        // and show the placeholder in the photo window. It also makes two left fish, one right
        // fish and one bubble, and bubble size 2 gives that bubble scale 0.2.
        assertEquals(2, surface.posted);
        assertEquals(FRAME_1, surface.bitmap.getPixel(5, 400));
        assertEquals(PLACEHOLDER, photoColour(engine));
        assertEquals(2, engine.leftFishList.size());
        assertEquals(1, engine.rightFishList.size());
        assertEquals(1, engine.bubbleList.size());
        assertEquals(0.2f, engine.bubbleList.get(0).scale, 0f);

        // 9 ms is under one 10 ms delay, so no frame is posted. Five delays then post five frames,
        // 7 in all, each list doubles, and the added left fish carry the Fish2 and Fish3 pictures.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9));
        assertEquals(2, surface.posted);
        frames(engine, 5);
        assertEquals(7, surface.posted);
        assertEquals(4, engine.leftFishList.size());
        assertEquals(2, engine.rightFishList.size());
        assertEquals(2, engine.bubbleList.size());
        assertEquals(FISH_2, middleColour(engine.leftFishList.get(2).bitmap));
        assertEquals(FISH_3, middleColour(engine.leftFishList.get(3).bitmap));
    }

    @Test
    public void directionAndNumbersChooseWhichSpritesMove() {
        LeafFallingService.LeafEngine engine = start();
        // Each row gives the direction, whether the first left fish moves and whether the first
        // right fish moves: 0 moves left fish only, 1 right only, 2 both. With fishnumber and
        // bubblenumber at 1, the second left fish and the second bubble are expected to stay put.
        float[][] cases = { { 0, 1, 0 }, { 1, 0, 1 }, { 2, 1, 1 } };
        for (float[] c : cases) {
            prefs().edit().putString("fish_direction", Integer.toString((int) c[0])).putInt("fishnumber", 1).putInt("bubblenumber", 1).commit();
            frames(engine, 10);
            LeafSprite left = engine.leftFishList.get(0);
            MirroredLeafSprite right = engine.rightFishList.get(0);
            LeafSprite secondLeft = engine.leftFishList.get(1);
            FlowerSprite secondBubble = engine.bubbleList.get(1);
            float leftX = left.x, rightX = right.x, secondLeftX = secondLeft.x, secondBubbleY = secondBubble.y;
            engine.stepFrame();
            assertEquals(c[1] == 1, left.x != leftX);
            assertEquals(c[2] == 1, right.x != rightX);
            assertEquals(secondLeftX, secondLeft.x, 0f);
            assertEquals(secondBubbleY, secondBubble.y, 0f);
        }
    }

    @Test
    public void settingsChangeWhatTheRunningWallpaperDraws() {
        LeafFallingService.LeafEngine engine = start();
        frames(engine, 5);
        // The speed takes effect on commit, with no frame in between: 20 gives a 30 ms delay,
        // against 10 ms for 40.
        prefs().edit().putInt("fishspeed", 20).commit();
        assertEquals(30, engine.animationDelay);
        // Changing the rates and sizes is expected to empty every sprite list; the sprites made
        // after it carry the new sizes, alphas and pictures.
        prefs().edit().putInt("fishrate", 100).putInt("bubblerate", 60).putInt("fishsize", 3).putInt("bubblesize", 2).commit();
        assertTrue(engine.leftFishList.isEmpty() && engine.rightFishList.isEmpty() && engine.bubbleList.isEmpty());
        prefs().edit().putString("bubble_direction", "0").putStringSet("selectedright", new HashSet<>(Arrays.asList("Fish3"))).commit();
        prefs().edit().putString("back_ground", "4").putString("bubble_selection", "2").commit();
        frames(engine, 5);
        assertEquals(BUBBLE_3, middleColour(engine.bubbleList.get(0).bitmap));
        assertEquals(100, engine.fishPaint.getAlpha());
        assertEquals(60, engine.bubblePaint.getAlpha());
        assertEquals(0.8f, engine.leftFishList.get(0).scale, 0f);
        assertEquals(0.2f, engine.bubbleList.get(0).scale, 0f);
        assertEquals(0, engine.bubbleDirection);
        assertEquals(Color.rgb(50, 205, 50), middleColour(engine.rightFishList.get(0).bitmap));
        assertEquals(FRAME_5, surface.bitmap.getPixel(5, 400));
        // A new bubble number only updates bubbleNumber and leaves the current bubble list as it
        // is.
        prefs().edit().putInt("bubblenumber", 3).commit();
        assertEquals(1, engine.bubbleList.size());
        assertEquals(3, engine.bubbleNumber);
        prefs().edit().putString("bubble_selection", "0").commit();
        frames(engine, 5);
        assertEquals(BUBBLE_1, middleColour(engine.bubbleList.get(0).bitmap));
    }

    @Test
    public void spritesNearATouchBounceAwayWhileTheirSwitchIsOn() {
        LeafFallingService.LeafEngine engine = start();
        // With touchbubble off, a touch 10 pixels past the fish's centre on each axis bounces the
        // fish but not the bubble at the same place. One frame later the fish has moved 8 pixels
        // away on both axes, to 92 and 192.
        prefs().edit().putBoolean("touchbubble", false).commit();
        LeafSprite fish = engine.leftFishList.get(0);
        FlowerSprite bubble = engine.bubbleList.get(0);
        fish.x = 100;
        fish.y = 200;
        bubble.x = 100;
        bubble.y = 200;
        float touchX = fish.x + fish.bitmap.getWidth() / 2f + 10, touchY = fish.y + fish.bitmap.getHeight() / 2f + 10;
        engine.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        assertTrue(fish.settled);
        assertFalse(bubble.settled);
        engine.stepFrame();
        assertEquals(92f, fish.x, 0f);
        assertEquals(192f, fish.y, 0f);

        prefs().edit().putBoolean("touchfish", false).putBoolean("touchbubble", true).commit();
        // The fish is read again from the list after the commit. With the switches swapped, the
        // same touch settles the bubble and leaves the fish alone.
        fish = engine.leftFishList.get(0);
        fish.settled = false;
        engine.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, touchX, touchY, 0));
        assertFalse(fish.settled);
        assertTrue(bubble.settled);
    }

    @Test
    public void aPickedPhotoIsDrawnInTheFrameAndAMissingOneLeavesThePlaceholder() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        // A 3200-pixel square photo, which the engine is expected to load scaled down to 800
        // pixels wide.
        Bitmap blue = Bitmap.createBitmap(3200, 3200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LeafFallingService.LeafEngine engine = start();
        prefs().edit().putString("bgImagePref", photo.getPath()).commit();
        assertEquals(800, engine.customBackground.getWidth());
        // Counts this process's open file descriptors as /proc/self/fd lists them. Twenty reloads
        // must leave fewer than twenty more open.
        int open = new File("/proc/self/fd").list().length;
        for (int i = 0; i < 20; i++) engine.loadCustomBackground();
        assertTrue(new File("/proc/self/fd").list().length < open + 20);
        engine.stepFrame();
        assertEquals(Color.BLUE, photoColour(engine));

        // A path with no file behind it; a freshly started engine keeps customBackground null and
        // draws the placeholder.
        prefs().edit().putString("bgImagePref", photo.getPath() + ".missing").commit();
        LeafFallingService.LeafEngine second = start();
        assertNull(second.customBackground);
        assertEquals(PLACEHOLDER, photoColour(second));
        photo.delete();
    }

    @Test
    public void framesGoOnAfterAFailedFrameAndASurfaceMadeAgainOrTurned() {
        // The fourth lock returns no canvas. Start and five frames make seven frames due, so 6
        // posted shows that the failed frame was skipped while the rest went on.
        surface = new BitmapSurfaceHolder(480, 800) {
            int locks;
            @Override public Canvas lockCanvas() { return ++locks == 4 ? null : super.lockCanvas(); }
        };
        LeafFallingService.LeafEngine engine = start();
        frames(engine, 5);
        assertEquals(6, surface.posted);
        engine.onSurfaceDestroyed(surface);
        // After the surface is destroyed and made again, new left fish are expected to keep being
        // added over the next ten frames.
        engine.onSurfaceCreated(surface);
        int fish = engine.leftFishList.size();
        frames(engine, 10);
        assertTrue(engine.leftFishList.size() > fish);
        // Turning the surface to 800 by 480 is expected to update screenWidth and the right and
        // bottom edges of the photo window.
        engine.onSurfaceChanged(surface, 0, 800, 480);
        assertEquals(800, LeafFallingService.screenWidth);
        assertEquals(633, engine.backgroundRight);
        assertEquals(330, engine.backgroundBottom);
    }

    @Test
    public void stopEndsTheFramesAndTheSettingsListener() {
        LeafFallingService.LeafEngine engine = start();
        engine.onSurfaceDestroyed(surface);
        // After destroy, ten frame delays post nothing. A fish number stored afterwards no longer
        // reaches the engine, which keeps 30.
        engine.onDestroy();
        int posted = surface.posted;
        frames(engine, 10);
        assertEquals(posted, surface.posted);
        prefs().edit().putInt("fishnumber", 5).commit();
        assertEquals(30, engine.fishNumber);
    }
}
