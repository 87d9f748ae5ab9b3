/*
 * Mirrors the leaf motion: by default the sprite travels right and wraps back past the left edge,
 * and after a bounce made while it is not moving it heads left instead. Scaling, sway and the
 * touch push work as for the left-moving leaf.
 */
package app.leaf.wallpaper;

import android.graphics.Bitmap;

import java.util.Random;

public class MirroredLeafSprite {
    public int resetX;
    public float startY;
    public float speed;
    public float sway;
    public float scale;
    public int scaledWidth;
    public int scaledHeight;
    public int secondScaledWidth;
    public int secondScaledHeight;
    public float x;
    public float y;
    public Bitmap bitmap;
    public Bitmap secondBitmap;
    public boolean moving;
    public int idleFrames = 0;
    public float decay;
    public boolean settled;

    public MirroredLeafSprite(Bitmap bitmap,
                              Bitmap bitmap2, int mh, int mw, int ls) {
        Random random = new Random();
        speed = random.nextFloat() * 3.0f + 1.0f;
        // ls 0 gives a random scale below 0.5, with 0.1 or less replaced by 0.3, and 1 to 3 give
        // 0.25, 0.5 and 0.8; any other value leaves 0, which the fallback handles.
        if (ls == 0) {
            scale = random.nextFloat() * 0.5f;
            if (scale <= 0.1) scale = 0.3f;

        } else if (ls == 3) scale = 0.8f;
        else if (ls == 2) scale = 0.5f;
        else if (ls == 1) scale = 0.25f;

        scaledWidth = (int) (bitmap.getWidth() * scale);
        scaledHeight = (int) (bitmap.getHeight() * scale);

        secondScaledWidth = (int) (bitmap2.getWidth() * scale);
        secondScaledHeight = (int) (bitmap2.getHeight() * scale);

        // A zero-size result falls back to a third of the source size, checked separately for each
        // bitmap.
        if (scaledWidth == 0 || scaledHeight == 0) {
            scaledWidth = bitmap.getWidth() / 3;
            scaledHeight = bitmap.getHeight() / 3;
        }

        if (secondScaledWidth == 0 || secondScaledHeight == 0) {
            secondScaledWidth = bitmap2.getWidth() / 3;
            secondScaledHeight = bitmap2.getHeight() / 3;
        }

        this.bitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth,
                scaledHeight, true);
        this.secondBitmap = Bitmap.createScaledBitmap(bitmap2,
                secondScaledWidth, secondScaledHeight, true);
        startY = random.nextFloat() * mh;
        y = startY;
        x = -this.bitmap.getWidth();
        resetX = this.bitmap.getWidth() + mw;
        decay = 8.0f;
        settled = false;
        sway = random.nextFloat() * 2f;
        // Maps sway from [0, 2) to [0, 1.5) or [-1.5, -1), e.g. 1.8 becomes -1.2.
        if (sway >= 1.5) sway = sway - 3f;
    }

    public void advance() {
        // Trace: a bounce while moving is false makes idleFrames 1, so the next advance goes left
        // and sets moving; the following bounce zeroes idleFrames and travel turns rightward
        // again.
        if (idleFrames > 0) {
            x -= speed;
            y += sway;
            moving = true;
        } else {
            x += speed;
            y += sway;
            if (x >= resetX) {
                // Wraps x to minus the second bitmap's height and puts y back at startY.
                x = -secondBitmap.getHeight();
                y = startY;
            }
            moving = false;
        }
    }

    public void bounce(float touchX, float touchY) {
        if (moving) idleFrames = 0;
        else idleFrames++;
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
        // decay shrinks 10% per bounce, falling below 1 on the 20th call, then resets to 8.
        decay *= 0.9;
        if (decay < 1) {
            decay = 8f;
            settled = false;
        }
    }
}
