/*
 * Tests the three sprite classes, each built from blank 200x120 or 100x100 bitmaps on an 800x480
 * area with a size choice. The tests check how one step of movement wraps a sprite at its side and
 * how a bounce reverses a leaf's drift. They also check how a flower's style picks its path, how
 * repeated bounces shrink and then restart, and how the size choice scales the bitmap.
 */
package app.leaf.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpritesTest {
    /**
     * Height and width of the area passed to every sprite, in that order.
     */
    static final int MH = 800, MW = 480;

    static Bitmap fish(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void leavesDriftAndWrapToTheirSideAndABounceTurnsThemAround() {
        LeafSprite left = new LeafSprite(fish(200, 120), fish(200, 120), MH, MW, 1);
        // A new left-drifting leaf starts 50 pixels past the left edge, so its first advance wraps
        // it to resetX = 50 + 480 = 530 at its start height, and the next moves it left by speed
        // and down by sway.
        assertEquals(-50f, left.x, 0f);
        left.advance();
        assertEquals(50 + MW, left.resetX);
        assertEquals(left.resetX, left.x, 0f);
        assertEquals(left.startY, left.y, 0f);
        left.advance();
        assertEquals(left.resetX - left.speed, left.x, 1e-3f);
        assertEquals(left.startY + left.sway, left.y, 1e-3f);
        // After a bounce the leaf is expected to drift the other way on the next advance, and a
        // second bounce is expected to clear idleFrames back to 0.
        left.bounce(0, 0);
        assertEquals(1, left.idleFrames);
        float x = left.x;
        left.advance();
        assertEquals(x + left.speed, left.x, 1e-3f);
        left.bounce(0, 0);
        assertEquals(0, left.idleFrames);

        MirroredLeafSprite right = new MirroredLeafSprite(fish(200, 120), fish(200, 120), MH, MW, 1);
        // Placed half a pixel short of its reset line, so the next advance wraps it to -30 and the
        // one after moves it right by speed.
        right.x = right.resetX - 0.5f;
        right.advance();
        assertEquals(-30f, right.x, 0f);
        assertEquals(right.startY, right.y, 0f);
        right.advance();
        assertEquals(-30f + right.speed, right.x, 1e-3f);
        right.bounce(0, 0);
        x = right.x;
        right.advance();
        assertEquals(x - right.speed, right.x, 1e-3f);
    }

    @Test
    public void flowersMoveByStyleAndWrap() {
        FlowerSprite flower = new FlowerSprite(fish(100, 100), MH, MW, 1);
        assertEquals(-10f, flower.y, 0f);
        // Styles 0 and 1 drift left and right, wrapping between -10 and resetBound. Style 2 wraps
        // y the same way and offsets x from startX by sideDrift, and style 3 leaves the flower
        // where it is.
        flower.x = -9.5f;
        flower.move(0);
        assertEquals(flower.resetBound, flower.x, 0f);
        assertEquals(flower.startY, flower.y, 0f);
        flower.move(0);
        assertEquals(flower.resetBound - flower.driftSpeed, flower.x, 1e-3f);
        flower.x = flower.resetBound - 0.5f;
        flower.move(1);
        assertEquals(-10f, flower.x, 0f);
        flower.move(1);
        assertEquals(-10f + flower.driftSpeed, flower.x, 1e-3f);
        flower.y = -9.5f;
        flower.move(2);
        assertEquals(flower.resetBound, flower.y, 0f);
        assertEquals(flower.startX, flower.x, 0f);
        flower.move(2);
        assertEquals(flower.resetBound - flower.fallSpeed, flower.y, 1e-3f);
        assertEquals(flower.startX + flower.sideDrift, flower.x, 1e-3f);
        float x = flower.x, y = flower.y;
        flower.move(3);
        assertEquals(x, flower.x, 0f);
        assertEquals(y, flower.y, 0f);
    }

    @Test
    public void bouncesPushAwayFromTheTouchAndDecayUntilTheyRestart() throws Exception {
        bounces(new LeafSprite(fish(200, 120), fish(200, 120), MH, MW, 1));
        bounces(new MirroredLeafSprite(fish(200, 120), fish(200, 120), MH, MW, 1));
        bounces(new FlowerSprite(fish(200, 120), MH, MW, 1));
    }

    /** The three sprites bounce alike; their common fields are reached by name. */
    static void bounces(Object sprite) throws Exception {
        Class<?> type = sprite.getClass();
        Method bounce = type.getMethod("bounce", float.class, float.class);
        Field x = type.getField("x"), y = type.getField("y"), decay = type.getField("decay"), settled = type.getField("settled");
        x.setFloat(sprite, 100);
        y.setFloat(sprite, 100);
        settled.setBoolean(sprite, true);
        // Each touch lies far off along one diagonal, so the sprite is expected to step away from
        // it on both axes by the current step. The step runs 8, 7.2, 6.48 and 5.832 as it falls by
        // a tenth per bounce.
        float step = 8;
        for (float[] touch : new float[][] { { 1000, 1000, -1, -1 }, { -1000, -1000, 1, 1 }, { -1000, 1000, 1, -1 }, { 1000, -1000, -1, 1 } }) {
            float beforeX = x.getFloat(sprite), beforeY = y.getFloat(sprite);
            bounce.invoke(sprite, touch[0], touch[1]);
            assertEquals(beforeX + touch[2] * step, x.getFloat(sprite), 1e-3f);
            assertEquals(beforeY + touch[3] * step, y.getFloat(sprite), 1e-3f);
            step *= 0.9f;
        }
        // Bounces five to nineteen keep the sprite settled; the twentieth is expected to restore
        // decay to 8 and clear settled.
        for (int i = 4; i < 19; i++) bounce.invoke(sprite, 0f, 0f);
        assertTrue(settled.getBoolean(sprite));
        bounce.invoke(sprite, 0f, 0f);
        assertEquals(8f, decay.getFloat(sprite), 0f);
        assertFalse(settled.getBoolean(sprite));
    }

    @Test
    public void sizeChoicesScaleAndZeroSizesFallBack() {
        float[] leafScales = { 0, 0.25f, 0.5f, 0.8f };
        float[] flowerScales = { 0, 0.1f, 0.2f, 0.3f };
        // Size choices 1 to 3 pick scales from these tables, so a 200-pixel leaf at choice 2 is
        // 100 pixels wide. Choice 0 gives a random scale within the asserted ranges, checked over
        // 20 builds.
        for (int ls = 1; ls <= 3; ls++) {
            assertEquals((int) (200 * leafScales[ls]), new LeafSprite(fish(200, 120), fish(200, 120), MH, MW, ls).bitmap.getWidth());
            assertEquals((int) (120 * leafScales[ls]), new MirroredLeafSprite(fish(200, 120), fish(200, 120), MH, MW, ls).bitmap.getHeight());
            assertEquals((int) (100 * flowerScales[ls]), new FlowerSprite(fish(100, 100), MH, MW, ls).bitmap.getWidth());
        }
        for (int i = 0; i < 20; i++) {
            float leaf = new LeafSprite(fish(200, 120), fish(200, 120), MH, MW, 0).scale;
            float flower = new FlowerSprite(fish(100, 100), MH, MW, 0).scale;
            assertTrue(leaf > 0.1f && leaf < 0.5f);
            assertTrue(flower > 0.01f && flower < 0.3f);
        }
        // A 3-pixel leaf at scale 0.25 truncates to 0, and the expected width of 1 shows a zero
        // size falling back. Choice 7, outside the tables, is expected to give widths of 66 and 25
        // pixels.
        assertEquals(1, new LeafSprite(fish(3, 3), fish(3, 3), MH, MW, 1).bitmap.getWidth());
        assertEquals(66, new MirroredLeafSprite(fish(200, 120), fish(200, 120), MH, MW, 7).bitmap.getWidth());
        assertEquals(25, new FlowerSprite(fish(100, 100), MH, MW, 7).bitmap.getWidth());
    }
}
