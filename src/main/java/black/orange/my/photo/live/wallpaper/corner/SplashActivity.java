package black.orange.my.photo.live.wallpaper.corner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import c.c.b.a.a.b_2;
import c.c.b.a.a.d;
import c.c.b.a.a.h;

/**
 * Opens MainAcitivity once, through whichever acts first: the interstitial listener callbacks or
 * the 10000 ms fallback timer.
 */
public class SplashActivity extends Activity {

	/**
	 * Single-launch guard. Each path opens MainAcitivity only while this is true, then clears it,
	 * so later paths do nothing.
	 */
	public boolean shouldOpenMain = false;
	public h interstitialAd;
	/** Runs both timers, so that leaving the screen can cancel them. */
	public final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_screen);

		interstitialAd = new h(SplashActivity.this);

		interstitialAd
				.a(getString(R.string.google_full_id));

		d adRequest = new d.a_2()
				.a();

		interstitialAd.a(adRequest);

		interstitialAd.a(new b_2() {

			@Override
			public void d() {

				if (interstitialAd.a()) {

					if (shouldOpenMain) {
						interstitialAd.b();
					}

				}
			}

			@Override
			public void a() {

				if (shouldOpenMain) {
					startActivity(new Intent(SplashActivity.this,
							MainAcitivity.class));
					shouldOpenMain = false;
					finish();
				}
			}

			@Override
			public void a(int paramInt) {
				// Start the timer
				 

				handler.postDelayed(new Runnable() {
					public void run() {

						if (shouldOpenMain) {

							startActivity(new Intent(SplashActivity.this,
									MainAcitivity.class));
							
							shouldOpenMain = false;
							finish();

						}
					}
				}, 3000);

			}
		});

		// Until this line every path is a no-op, since the listener is attached before the flag is
		// set.
		shouldOpenMain = true;

		// Start the timer
		handler.postDelayed(new Runnable() {
			public void run() {

				if (shouldOpenMain) {

					startActivity(new Intent(SplashActivity.this,
							MainAcitivity.class));
					
					shouldOpenMain = false;
					finish();

				}
			}
		}, 10000);

	}

	/** Leaving the splash (back) opens nothing later: the guard is cleared and the timers dropped. */
	@Override
	protected void onDestroy() {
		shouldOpenMain = false;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
