/*
 * Splash screen that loads an interstitial ad and then opens MainAcitivity after the ad is closed,
 * 3 seconds after the ad fails to load, or after 10 seconds, whichever comes first. shouldOpenMain
 * is the guard shared by every path: each path checks it and clears it before finishing, so only
 * the first path to find it set opens the main screen.
 */
package black.orange.my.photo.live.wallpaper.corner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends Activity {

	/**
	 * Stays false until onCreate arms it; onAdLoaded shows the ad only while it is still true, so
	 * an ad that arrives after the screen has moved on is not shown.
	 */
	public boolean shouldOpenMain = false;
	public InterstitialAd interstitialAd;
	/** Runs both timers, so that leaving the screen can cancel them. */
	public final Handler handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.splash_screen);

		interstitialAd = new InterstitialAd(SplashActivity.this);

		interstitialAd
				.setAdUnitId(getString(R.string.google_full_id));

		AdRequest adRequest = new AdRequest.Builder()
				.build();

		interstitialAd.loadAd(adRequest);

		interstitialAd.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {

				if (interstitialAd.isLoaded()) {

					if (shouldOpenMain) {
						interstitialAd.show();
					}

				}
			}

			@Override
			public void onAdClosed() {

				// Closing the ad is what moves a shown ad on to the main screen.
				if (shouldOpenMain) {
					startActivity(new Intent(SplashActivity.this,
							MainAcitivity.class));
					shouldOpenMain = false;
					finish();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				// Start the timer
				 

				handler.postDelayed(new Runnable() {
					public void run() {

						// A failed load shortens the wait to 3 seconds from the failure, instead
						// of waiting for the 10-second timer.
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

		// Armed before the 10-second timer is posted, so every path below sees it set.
		shouldOpenMain = true;

		// Start the timer
		handler.postDelayed(new Runnable() {
			// This cap fires even while an ad is still on screen, opening the main screen 10
			// seconds after onCreate.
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
