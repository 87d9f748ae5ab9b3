/*
 * Lets a test run the wallpaper engine and read what it drew. Each lockCanvas wraps the same
 * bitmap in a fresh Canvas, and each unlockCanvasAndPost adds one to posted. engine() makes a
 * LeafEngine whose getSurfaceHolder returns this holder, and the remaining SurfaceHolder methods
 * do nothing or return fixed values.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.Surface;
import android.view.SurfaceHolder;

/** The host's part for the wallpaper engine: a surface that draws into a Bitmap. */
public class BitmapSurfaceHolder implements SurfaceHolder {
    public final Bitmap bitmap;
    /**
     * Frames posted so far; tests compare it with the number of frame delays that have passed.
     */
    public int posted;

    public BitmapSurfaceHolder(int width, int height) {
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** An engine of the service that draws on this holder, as the system's would. */
    public LeafFallingService.LeafEngine engine(LeafFallingService service) {
        LeafFallingService.LeafEngine engine = service.new LeafEngine() {
            @Override
            public SurfaceHolder getSurfaceHolder() {
                return BitmapSurfaceHolder.this;
            }
        };
        // The service's engine field is set too, so anything that reads it gets this holder-backed
        // engine.
        service.engine = engine;
        return engine;
    }

    @Override public Canvas lockCanvas() { return new Canvas(bitmap); }
    @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
    @Override public void unlockCanvasAndPost(Canvas canvas) { posted++; }
    @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
    @Override public Surface getSurface() { return null; }
    @Override public boolean isCreating() { return false; }
    @Override public void addCallback(Callback callback) { }
    @Override public void removeCallback(Callback callback) { }
    @Override public void setType(int type) { }
    @Override public void setFixedSize(int width, int height) { }
    @Override public void setSizeFromLayout() { }
    @Override public void setFormat(int format) { }
    @Override public void setKeepScreenOn(boolean screenOn) { }
}
