/*
 * Adds the ways to earn bonus points to AdsBasicActivity: a Kiip moment and the Fyber and Tapjoy
 * offer walls, whose currency callbacks each add the earned amount through updatePoints. It also
 * hands activity results to HomeActivity.inAppHelper first.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.Intent;

import com.fyber.OfferWall;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.Tapjoy;

import me.kiip.sdk.Kiip;

/**
 * Ad screens that also deal in the user's bonus points, kept in the default SharedPreferences
 * under "points": Kiip moments and the Fyber and Tapjoy offer walls add to them.
 */
public class AdsActivity extends AdsBasicActivity {

	private static final String KIIP_MOMENT_ID = "open_screen";

	protected void showKiip() {
		Kiip.getInstance().saveMoment(KIIP_MOMENT_ID);
	}

	/**
	 * Adds delta, which may be negative, to the user's bonus points.
	 */
	protected void updatePoints(int delta) {
		// A missing value counts as 0, so a first award of 50 stores 50; apply saves it in the
		// background.
		preferences.edit().putInt("points", preferences.getInt("points", 0) + delta).apply();
	}

	protected void showFyberForPoints() {
		OfferWall.show(this, new OfferWall.VirtualCurrencyListener() {
			@Override
			public void onCurrencyEarned(int amount) {
				updatePoints(amount);
			}
		});
	}

	protected void showTapjoyForPoints() {
		Tapjoy.showOfferwall(this, new TJEarnedCurrencyListener() {
			@Override
			public void onEarnedCurrency(String currencyName, int amount) {
				updatePoints(amount);
			}
		});
	}

	/**
	 * A purchase flow started by HomeActivity.inAppHelper returns here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The purchase helper gets the result first, and the base activity handles it only when
		// the helper is absent or returns false.
		if (HomeActivity.inAppHelper == null
				|| !HomeActivity.inAppHelper.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
