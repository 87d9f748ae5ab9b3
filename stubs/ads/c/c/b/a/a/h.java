/*
 * Stand-in for the ads SDK's interstitial ad, which no registry serves here. It shows nothing:
 * a load is answered later on the main looper as loaded, and a show closes at once.
 */
package c.c.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class h {
    public final Context context;
    public String adUnitId;
    public b_2 listener;
    public boolean loaded;

    public h(Context context) {
        this.context = context;
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad: later on the main looper it is marked loaded and the listener told. */
    public void a(d request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (listener != null) listener.d();
            }
        });
    }

    public void a(b_2 listener) {
        this.listener = listener;
    }

    /** Whether an ad is loaded and not yet shown. */
    public boolean a() {
        return loaded;
    }

    /** Shows the ad: nothing is drawn, the ad is used up and the listener hears it closed. */
    public void b() {
        loaded = false;
        if (listener != null) listener.a();
    }
}
