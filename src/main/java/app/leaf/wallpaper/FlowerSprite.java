/*
 * Holds one flower's scaled bitmap and position. The constructor randomizes size, speeds and start
 * point, move steps it one frame in a chosen direction and wraps it around, and bounce pushes it
 * away from a touch. Both methods change the same x and y, the bitmap's top-left corner.
 */
package app.leaf.wallpaper;

import android.graphics.Bitmap;

import java.util.Random;

public class FlowerSprite {
    public float startX;
    public float startY;
    public int resetBound;
    public float scale;
    public float verticalDrift;
    public float sideDrift;
    public float decay;
    public int scaledWidth;
    public int scaledHeight;
    public float x;
    public float y;
    public Bitmap bitmap;
    public boolean settled;
    public float driftSpeed;
    public float fallSpeed;

    public FlowerSprite(Bitmap bitmap, int mh, int startMinX, int ls) {
        Random random = new Random();
        driftSpeed = random.nextFloat() * 3.0f + 1.0f;
        fallSpeed = random.nextFloat() * 6.0f + 1.0f;
        // ls picks the scale: 0 gives a random factor below 0.3, with 0.01 or less replaced by
        // 0.1, and 1 to 3 give 0.1, 0.2 and 0.3; any other value leaves scale at 0.
        if (ls == 0) {
            scale = random.nextFloat() * 0.3f;
            if (scale <= 0.01) scale = 0.1f;
        } else if (ls == 3) scale = 0.3f;
        else if (ls == 2) scale = 0.2f;
        else if (ls == 1) scale = 0.1f;

        scaledWidth = (int) (bitmap.getWidth() * scale);
        scaledHeight = (int) (bitmap.getHeight() * scale);
        // A zero size, from scale 0 or from a 0.1 scale on a 5-pixel bitmap (int 0), falls back to
        // a quarter of the source size.
        if (scaledWidth == 0 || scaledHeight == 0) {
            scaledWidth = bitmap.getWidth() / 4;
            scaledHeight = bitmap.getHeight() / 4;
        }
        this.bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        startX = random.nextFloat() * startMinX;
        x = startX;
        startY = random.nextFloat() * mh;
        // Starts just above the top edge, so under style 2 the first move already wraps y to
        // resetBound.
        y = -this.bitmap.getHeight();
        resetBound = this.bitmap.getHeight() + mh;
        decay = 8.0f;
        settled = false;
        sideDrift = random.nextFloat() * 3f;
        verticalDrift = random.nextFloat() * 2f;
        // Maps sideDrift from [0, 3) to [-1.5, 1.5), e.g. 2.0 becomes -1.0, so style 2 drifts
        // either way.
        if (sideDrift >= 1.5) sideDrift = sideDrift - 3f;
    }

    public void bounce(float touchX, float touchY) {
        if (y + bitmap.getHeight() / 2.0f <= touchY) {
            if (x + bitmap.getWidth() / 2.0f <= touchX) {
                x -= decay;
                y -= decay;
            } else {
                x += decay;
                y -= decay;
            }
        } else {
            if (x + bitmap.getWidth() / 2.0f <= touchX) {
                x -= decay;
                y += decay;
            } else {
                x += decay;
                y += decay;
            }
        }
        // Each bounce cuts decay by 10%: 8, 7.2, 6.48, and so on, dropping below 1 on the 20th
        // call, then restarting at 8.
        decay *= 0.9;
        if (decay < 1) {
            decay = 8f;
            settled = false;
        }
    }

    /**
     * Styles 0 and 1 move sideways and reset x to the far edge; 2 moves upward; any other value
     * leaves the sprite still.
     */
    public void move(int flowerStyle) {
        switch (flowerStyle) {
            case 0:
                x -= driftSpeed;
                y += verticalDrift;
                if (x <= -bitmap.getHeight()) {
                    x = resetBound;
                    y = startY;
                }
                break;
            case 1:
                x += driftSpeed;
                y += verticalDrift;
                if (x >= resetBound) {
                    x = -bitmap.getHeight();
                    y = startY;
                }
                break;
            case 2:
                y -= fallSpeed;
                x += sideDrift;
                if (y <= -bitmap.getHeight()) {
                    y = resetBound;
                    x = startX;
                }
                break;
        }
    }
}
