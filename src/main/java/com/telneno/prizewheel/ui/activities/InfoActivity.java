/*
 * Info screen that shows the point count passed in the "points" extra and links on to other
 * screens. Each web-page button sends a WebviewActivity.Webview value under WEBVIEW_ARG, and
 * another button opens HowItWorksActivity. removeAds runs an in-app purchase through the helper
 * held statically by HomeActivity. On success for SKU "1" it stores the "adsdisabled" preference
 * that AdsBasicActivity reads in later onCreate calls.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.telneno.prizewheel.R;
import com.telneno.prizewheel.utils.purchase.IabHelper;
import com.telneno.prizewheel.utils.purchase.IabResult;
import com.telneno.prizewheel.utils.purchase.Purchase;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class InfoActivity extends AdsActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// A missing extra shows 0. This runs in onPostCreate, after onCreate has set the layout.
		int points = getIntent().getIntExtra("points", 0);
		TextView pointsTextView = (TextView) findViewById(R.id.points_text_view);
		pointsTextView.setText(String.valueOf(points));
	}

    public void back(View v) {
        finish();
    }

    public void prizeInfoRules(View v) {
        startWebviewActivity(WebviewActivity.Webview.PrizeInfo);
    }

    public void termsOfService(View v) {
        startWebviewActivity(WebviewActivity.Webview.TermsOfServices);
    }

    public void winnersList(View v) {
        startWebviewActivity(WebviewActivity.Webview.WinnersList);
    }

    public void privacyPolicy(View v) {
        startWebviewActivity(WebviewActivity.Webview.PrivacyPolicy);
    }


    public void removeAds(View v) {
	    // One dialog is built up front and reused for every outcome; only its content text varies.
	    final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		final SweetAlertDialog dialog =
				new SweetAlertDialog(InfoActivity.this, SweetAlertDialog.SUCCESS_TYPE);
		dialog.setTitleText("Success");
		dialog.setCancelable(true);
		dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

			@Override
			public void onClick(SweetAlertDialog sDialog) {
				sDialog.dismissWithAnimation();
			}
		});

		// Reflects the preference read in onCreate, or a purchase made earlier on this screen.
		if (ADS_DISABLED) {
			dialog.setContentText("You already have disabled Interstitial Ads!");
			dialog.show();
		} else {
			if (HomeActivity.inAppHelper != null) {
				// Clears the helper's in-progress flag first, so a flow left unfinished earlier
				// does not block this one with IabAsyncInProgressException.
				HomeActivity.inAppHelper.flagEndAsync();
			}
			try {
				// Product "1" with request code 1; the outcome arrives asynchronously in the
				// listener below.
				HomeActivity.inAppHelper.launchPurchaseFlow(this, "1", 1,
						new IabHelper.OnIabPurchaseFinishedListener() {


					public void onIabPurchaseFinished(IabResult result, Purchase purchase){
						// A failed or cancelled purchase, or any other SKU, leaves ads enabled and
						// shows no dialog.
						if (result.isSuccess()) {
							if (purchase.getSku().equals("1")) {
								ADS_DISABLED = true;
								// Setting the field applies the change to this screen at once; the
								// stored preference carries it into every later activity's
								// onCreate.
								preferences.edit().putBoolean("adsdisabled", true).apply();
								dialog.setContentText("You have disabled Interstitial Ads!");
								dialog.show();
							}
						}
					}
				});
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
				dialog.setContentText("Please login or update Google Play store.");
				dialog.show();
			} catch(Exception e) {
				dialog.setContentText("Please login or update Google Play store.");
				dialog.show();
			}


		}

	}


    public void howItWorks(View v) {
        Intent intent = new Intent(this, HowItWorksActivity.class);
        startActivity(intent);
    }

    private void startWebviewActivity(WebviewActivity.Webview url) {
        Intent intent = new Intent(this, WebviewActivity.class);
        // The enum value travels as the extra under WEBVIEW_ARG.
        intent.putExtra(WebviewActivity.WEBVIEW_ARG, url);
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }


}
