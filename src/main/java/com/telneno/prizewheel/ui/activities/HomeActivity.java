/*
 * Builds the home screen and keeps the points balance shown on it up to date. onCreate fills the
 * two entry counters from the starting intent's extras, then lays out eight tappable image slots
 * per wheel from the arrays held in the MyDB singleton. onResume refreshes the points balance from
 * preferences and caches it in the points field. Each slot's click passes its index to openSlot,
 * which picks the next screen by whether a points-required array was given and forwards that
 * cached balance, so points is only current once onResume has run.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telneno.prizewheel.R;
import com.telneno.prizewheel.utils.MyDB;
import com.telneno.prizewheel.utils.purchase.IabHelper;

/**
 * Shows both wheels that Splash loaded into MyDB, and the user's bonus points. A prize slot opens
 * SignupActivity, a bonus slot SignupPremiumActivity; a slot whose value is 0 opens nothing.
 */
public class HomeActivity extends AdsActivity {

	public static IabHelper inAppHelper;

	private int points;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The static helper is replaced on every onCreate, so other classes reading
		// HomeActivity.inAppHelper get the instance made by the most recently created home screen.
		inAppHelper = new IabHelper();

		((TextView) findViewById(R.id.points_for_entry_textview)).setText(String.valueOf(getIntent().getIntExtra("PointsForEntry", 0)));
		((TextView) findViewById(R.id.daily_bonus_points_textview)).setText(String.valueOf(getIntent().getIntExtra("DailyBonusPoints", 0)));

		MyDB db = MyDB.getInstance();
		// Passing null points-required makes openSlot treat these as prize slots, and base 0 makes
		// them report selections 0 to 7.
		addSlots((ViewGroup) findViewById(R.id.main_wheel), db.getWheelImages(), db.getWheelImageValues(), null, 0);
		// Base 8 makes bonus slots report selections 8 to 15; for example the third bonus slot,
		// index 2, sends selection 10 and pointsRequired[2].
		addSlots((ViewGroup) findViewById(R.id.bonus_wheel), db.getBonusWheelImages(), db.getBonusWheelImageValues(),
				db.getBonusWheelImagePointsRequired(), 8);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on each return, since the other screens spend and earn points.
		points = preferences.getInt("points", 0);
		((TextView) findViewById(R.id.points_textview)).setText(String.valueOf(points));
	}

	/**
	 * Adds the wheel's 8 slots. Bonus slots have points required; their selection on the server
	 * starts at 8.
	 */
	private void addSlots(ViewGroup wheel, Bitmap[] images, final int[] values, final int[] pointsRequired, final int firstSelection) {
		// Exactly 8 slots are built, so each array passed in must hold at least 8 entries or the
		// indexing below throws.
		for (int i = 0; i < 8; i++) {
			// A final copy of the index lets the anonymous listener capture this iteration's slot.
			final int slot = i;
			ImageView slotView = new ImageView(this);
			slotView.setImageBitmap(images[i]);
			slotView.setAdjustViewBounds(true);
			slotView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The array reference captured here is read at click time, so a later change
					// to an entry shows up, but a later MyDB setter call that swaps in a new array
					// does not.
					openSlot(values[slot], pointsRequired, slot, firstSelection + slot);
				}
			});
			// Width 0 with weight 1 splits the row equally among the 8 slots, and adjustViewBounds
			// keeps each image's aspect ratio within the wrapped height.
			wheel.addView(slotView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
	}

	private void openSlot(int value, int[] pointsRequired, int slot, int selection) {
		if (value == 0) {
			return;
		}
		Intent intent = new Intent(this, pointsRequired == null ? SignupActivity.class : SignupPremiumActivity.class);
		intent.putExtra("value", String.valueOf(value));
		intent.putExtra("selection", selection);
		if (pointsRequired != null) {
			// This is the balance cached by the latest onResume, not a fresh read from
			// preferences.
			intent.putExtra("points", points);
			intent.putExtra("pointsRequired", pointsRequired[slot]);
		}
		startActivity(intent);
	}

	public void info(View v) {
		Intent intent = new Intent(this, InfoActivity.class);
		intent.putExtra("points", points);
		startActivity(intent);
	}
}
