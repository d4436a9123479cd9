/*
 * Base activity that wires two interstitial ad sources and a bottom banner into its subclasses.
 * onCreate reads the "adsdisabled" preference, loads or creates a per-install ID, and builds the
 * AdMob and Duapps interstitials with listeners that show each ad as soon as it arrives.
 * onPostCreate then loads the banner from R.id.adView, so every subclass layout must contain that
 * view. Subclasses trigger ads through showAdMobInterstitialAd, fillDuInterstitialAd and
 * showDuInterstitialAd, and override onDuAdDismissed to react when the Duapps ad closes.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.duapps.ad.AbsInterstitialListener;
import com.duapps.ad.InterstitialAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.telneno.prizewheel.R;

import java.io.IOException;
import java.util.UUID;

class AdsBasicActivity extends AppCompatActivity {
	/**
	 * Read from the "adsdisabled" preference in onCreate; when true, showAdMobInterstitialAd
	 * returns without loading. Subclasses may also set it, as InfoActivity does after a purchase.
	 */
	protected boolean ADS_DISABLED;

	/**
	 * Replaced in onCreate by the value from getUniqueUDID, so it is empty only before onCreate
	 * runs.
	 */
	protected String ANDROID_ID = "";

	private static final String INTERSTITIAL_UNIT_ID  = "ca-app-pub-0000000000000000/0000000000";


	/**
	 * Assigned in onCreate before getUniqueUDID reads it, so that order must be kept.
	 */
	SharedPreferences preferences;
	private InterstitialAd duInterstitialAd;

	/**
	 * Shared by the banner in onPostCreate and the AdMob interstitial; each load builds a fresh
	 * request from it.
	 */
	protected AdRequest.Builder mAdRequestBuilder;
	private com.google.android.gms.ads.InterstitialAd mInterstitialAd;

	// Shows the AdMob interstitial as soon as it has loaded
	private AdListener mAdListener = new AdListener() {

		@Override
		public void onAdLoaded() {
			// Loading and showing are chained: showAdMobInterstitialAd only requests the ad, and
			// display happens here.
			if (mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			}
		}

		@Override
		public void onAdClosed() {
		}

		@Override
		public void onAdFailedToLoad(int i) {
		}
	};

	// Duapps Interstitial Ad
	private static final int DAP_PLACEMENT_ID = 0;
	private AbsInterstitialListener interstitialListener = new AbsInterstitialListener() {
		@Override
		public void onAdReceive() {
			// Receipt of the Duapps ad shows it at once, so showDuInterstitialAd both loads and
			// displays.
			duInterstitialAd.show();
		}

		@Override
		public void onAdDismissed() {
			// Routes the dismissal to the overridable hook, letting a subclass such as
			// SignupActivity finish when the ad closes.
			AdsBasicActivity.this.onDuAdDismissed();
		}

		@Override
		public void onAdClicked() {

		}

		@Override
		public void onAdFail(int errorCode) {

		}

		@Override
		public void onAdPresent() {

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Defaults to false, so ads stay on until InfoActivity's purchase flow stores true.
		ADS_DISABLED = preferences.getBoolean("adsdisabled", false);
		ANDROID_ID = getUniqueUDID();

		mAdRequestBuilder = new AdRequest.Builder();
		mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);

        // AdMob Interstitial Ads
		mInterstitialAd.setAdUnitId(INTERSTITIAL_UNIT_ID);
		mInterstitialAd.setAdListener(mAdListener);

        // Duapps Interstitial Ad
		duInterstitialAd = new InterstitialAd(this, DAP_PLACEMENT_ID, InterstitialAd.Type.SCREEN);
		if (duInterstitialAd != null) {
			duInterstitialAd.setInterstitialListener(interstitialListener);
		}

		// The advertising-ID call blocks and so runs on its own thread; its failures are swallowed
		// so onCreate never sees them.
		new Thread(new Runnable() {
			public void run() {
				try {
					AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());
				} catch (IOException e) {
					// Unrecoverable error, such as Google Play Services not available
				} catch (GooglePlayServicesNotAvailableException e) {
				} catch (GooglePlayServicesRepairableException e) {
				}
			}
		}).start();
		// Applies to every subclass while it is in front.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		AdView ad = (AdView) findViewById(R.id.adView);
		// Runs after the subclass has called setContentView in its onCreate, which is why the
		// banner is loaded here. It loads whether or not ADS_DISABLED is set; that flag gates only
		// the AdMob interstitial.
		ad.loadAd(mAdRequestBuilder.build());
	}

	protected void showAdMobInterstitialAd() {
		if (ADS_DISABLED) {
			return;
		}
		// Only requests the ad; mAdListener.onAdLoaded shows it once ready.
		mInterstitialAd.loadAd(mAdRequestBuilder.build());
	}

	protected void showDuInterstitialAd() {
		if (duInterstitialAd != null) {
			duInterstitialAd.load();
		}
	}

	protected void fillDuInterstitialAd() {
		if (duInterstitialAd != null) {
			// SignupActivity calls this in onCreate, well ahead of its later showDuInterstitialAd
			// call.
			duInterstitialAd.fill();
		}
	}

	/**
	 * Empty by default; called from interstitialListener.onAdDismissed.
	 */
	protected void onDuAdDismissed() {

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private String getUniqueUDID() {
		// An empty string marks a missing ID: the first run generates a random UUID and stores it,
		// so later launches return the same value for as long as the preferences are kept.
		String uniqueUDID = preferences.getString("PREF_UNIQUE_ID", "");
		if (uniqueUDID.isEmpty()) {
			uniqueUDID = UUID.randomUUID().toString();
			preferences.edit().putString("PREF_UNIQUE_ID", uniqueUDID).apply();
		}
		return uniqueUDID;
	}


}
