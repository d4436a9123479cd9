/*
 * Date-of-birth step of contest entry. onCreate restores the last accepted birth date, or today,
 * into the DatePicker, loads a header image chosen by the "selection" extra, and prefills a Duapps
 * interstitial. done accepts the date only if it lies more than 13 years back. It then saves the
 * date, forwards the "value" extra and the computed age to SubmitActivity and finishes; otherwise
 * it shows an error. Leaving through close or back shows the Duapps interstitial, and the screen
 * finishes when that ad is dismissed.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.telneno.prizewheel.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Extends AdsBasicActivity directly, so its layout must provide R.id.adView for the banner loaded
 * in onPostCreate.
 */
public class SignupActivity extends AdsBasicActivity {

	/**
	 * %d is filled with the "selection" extra, which defaults to 0.
	 */
	private static final String URL = "https://www.sweepco.example/images/headers/enter.%d@2x.png";
	private DatePicker datePicker;
	private SweetAlertDialog mDialog;
	private SharedPreferences prefs;
	/**
	 * Passed through unchanged to SubmitActivity; null if the extra is absent.
	 */
	private String value;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);

		int selection = getIntent().getIntExtra("selection", 0);
		value = getIntent().getStringExtra("value");

		final ImageView enterImageView = ((ImageView) findViewById(R.id.enter_imageview));

		datePicker = (DatePicker) findViewById(R.id.date_picker);
		Calendar now = Calendar.getInstance();

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// done saves all three together, so they either all come from the last accepted date or
		// all from today. The month is zero-based, as in Calendar and DatePicker.
		int year = prefs.getInt("year", now.get(Calendar.YEAR));
		int month = prefs.getInt("month", now.get(Calendar.MONTH));
		int day = prefs.getInt("day", now.get(Calendar.DAY_OF_MONTH));

		datePicker.init(year, month, day, null);

		Log.i("Signup", "value " + value + " selection " + selection);
		Picasso.with(this).load(String.format(URL, selection)).into(enterImageView, new Callback() {
			@Override
			public void onSuccess() {
				enterImageView.invalidate();
			}

			@Override
			public void onError() {
			}
		});
		// Prefills the Duapps ad here, before close or back calls showDuInterstitialAd.
		fillDuInterstitialAd();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	public void done(View v) {
		// validate your date of birth
		Calendar now = Calendar.getInstance(); // Gets the current date and time

		// years diff
		int year = datePicker.getYear();
		int month = datePicker.getMonth();
		int day = datePicker.getDayOfMonth();

		// This calendar is at midnight while now keeps the current time. For someone born on this
		// day 13 years ago, now minus 13 years therefore falls later on the same day, and the
		// check passes.
		Calendar dob = new GregorianCalendar(year, month, day);
		// Computed before the next line, because add mutates now.
		int years = getDiffYears(dob, now);
		// now becomes this moment 13 years ago; the user passes only if dob is strictly before it.
		now.add(Calendar.YEAR, -13);
		if (now.after(dob)) {
			// Saved only on success, so onCreate reopens with the last accepted date.
			prefs.edit().putInt("year", year).putInt("month", month).putInt("day", day).apply();
			Intent intent = new Intent(this, SubmitActivity.class);
			intent.putExtra("value", value);
			// The age is sent as a String under "year".
			intent.putExtra("year", String.valueOf(years));
			startActivity(intent);
			finish();
		} else {
			SweetAlertDialog dialog = new SweetAlertDialog(SignupActivity.this, SweetAlertDialog.ERROR_TYPE);
			dialog.setTitleText("Notice");
			dialog.setContentText("You must be over 13 years of age to enter contests.");
			dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
				@Override
				public void onClick(SweetAlertDialog sweetAlertDialog) {
					sweetAlertDialog.dismissWithAnimation();
				}
			});
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * get age from dob
	 * @param pdob of type Calendar
	 * @param pnow of type Calendar
	 * @return int
	 */
	private int getDiffYears(Calendar pdob, Calendar pnow) {
		// Subtracts calendar years, then takes one off if this year's birthday has not come yet.
		// Example: a year gap of 20, born month 5 day 20, today month 5 day 10, gives 19.
		int diff = pnow.get(Calendar.YEAR) - pdob.get(Calendar.YEAR);
		if (pdob.get(Calendar.MONTH) > pnow.get(Calendar.MONTH)
				|| pdob.get(Calendar.MONTH) == pnow.get(Calendar.MONTH)
				&& pdob.get(Calendar.DAY_OF_MONTH) > pnow.get(Calendar.DAY_OF_MONTH)) {
			diff--;
		}
		return diff;
	}

	public void close(View v) {
		// Does not finish here; finish happens in onDuAdDismissed.
		showDuInterstitialAd();
	}

	@Override
	protected void onDuAdDismissed() {
		// After close or back, the screen closes only through this hook, so it stays open until a
		// Duapps ad has been shown and dismissed.
		finish();
	}

	public void info(View v) {
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra(WebviewActivity.WEBVIEW_ARG, WebviewActivity.Webview.PrizeInfo);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// Replaces the default back behaviour; super is not called, so back alone does not finish
		// the activity.
		showDuInterstitialAd();
	}

	private void showExitDialog() {
		mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
		mDialog.setCustomImage(android.R.drawable.ic_menu_help);
		mDialog.setCancelText(getString(R.string.no));
		mDialog.showCancelButton(true);
		mDialog.setConfirmText(getString(R.string.yes));
		mDialog.setCancelable(true);
		mDialog.setTitleText(getString(R.string.are_you_sure));
		mDialog.setContentText(getString(R.string.cancel_sign_up_message));
		mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				showDuInterstitialAd();
			}
		});
		mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				mDialog.dismissWithAnimation();
			}
		});
		mDialog.show();
	}
}
