/*
 * Shows a prize image and lets the user earn a sign-up entry for it by spending bonus points, by
 * watching a rewarded AdColony video, or by earning points from an offer wall. onCreate reads the
 * "value", "selection", "points" and "pointsRequired" extras and builds one SignupActivity intent.
 * Two paths start that intent: the points dialog and adColonyRewardListener. onResume registers
 * that listener globally, and onDestroy clears it only while it is still the current one. Close
 * and back both show the Du interstitial, and its dismissal callback finishes the screen.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.adcolony.sdk.AdColonyZone;
import com.telneno.prizewheel.R;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class SignupPremiumActivity extends AdsActivity {
    /**
     * Template for the prize image address; %s receives the first three characters of the "value"
     * extra.
     */
    private static final String URL = "https://www.wheelapp.example/images/rewards/%s.png";
    private String value;
    private int selection;
    private int points;
    private int pointsRequired;
    private Intent intent;
    private SweetAlertDialog mDialog;
    /**
     * Mirrors the "tapjoyLast" preference and is reloaded on each press of the enter button, so
     * the offer walls alternate across launches.
     */
    private boolean tapjoyLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_premium);
        final ImageView bigImage = (ImageView) findViewById(R.id.big_image);
        value = getIntent().getStringExtra("value");
        selection = getIntent().getIntExtra("selection", 0);
        points = getIntent().getIntExtra("points", 0);
        pointsRequired = getIntent().getIntExtra("pointsRequired", 0);
        // Built once and shared by the points path and the reward listener, so both open
        // SignupActivity with the same value and selection.
        intent = new Intent(this, SignupActivity.class);
        intent.putExtra("value", value);
        intent.putExtra("selection", selection);
        final View enterToWin = findViewById(R.id.enter_to_win_button);
        Log.i("SignupPremium", "value " + value + " selection " + selection);
        // Needs a non-null value of at least three characters, or substring throws; for example
        // "abc123" gives the image name "abc".
        String imageUrl = String.format(URL, value.substring(0, 3));
        Log.i("SignupPremium", "image url " + imageUrl);
        Picasso.with(this).load(imageUrl).into(bigImage, new Callback() {
            @Override
            public void onSuccess() {
                Log.i("SignupPremium", "Image loaded");
                // The enter button becomes visible only after a successful load; onError leaves
                // its visibility unchanged.
                enterToWin.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                Log.i("SignupPremium", "Error loading image...");
            }
        });
        // Requested at creation; close() and onBackPressed() later call showDuInterstitialAd, and
        // onDuAdDismissed finishes the screen.
        fillDuInterstitialAd();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate, so points already holds the extra's value, defaulting to 0.
        super.onPostCreate(savedInstanceState);
        ((TextView) findViewById(R.id.bonus_points_textview)).setText(String.valueOf(points));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registering on every resume makes this screen's listener current again if another
        // screen replaced the global one meanwhile.
        AdColony.setRewardListener(adColonyRewardListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener stays set while a video plays over this screen; a closed screen releases
        // it, unless a newer one has set its own.
        if (AdColony.getRewardListener() == adColonyRewardListener) {
            AdColony.setRewardListener(null);
        }
    }

    /**
     * Picks one of three dialogs from pointsRequired and points; in all of them "No" shows the
     * AdMob interstitial. Example: points 50 and pointsRequired 30 take the spending branch, while
     * points 10 takes the offer-wall branch.
     */
    public void enterToWin(View view) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        tapjoyLast = prefs.getBoolean("tapjoyLast", false);
        // For 777 the balance is never checked; the entry comes only through a successful video
        // reward.
        if (pointsRequired == 777) {
            showQuestionDialog("Grand Prize Entry", "Do you want to watch a Sponsored Video to unlock this Grand Prize entry?", new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    ads();
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    showAdMobInterstitialAd();
                }
            });
        } else if (points >= pointsRequired) {
            showQuestionDialog("Unlock Grand Prize Entry!", String.format("Would you like to use %d Bonus Points for one Grand Prize Entry?", pointsRequired),
                    new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            // The negative delta is deducted before SignupActivity starts, e.g. 50
                            // points minus 30 leaves 20.
                            updatePoints(-pointsRequired);
                            startActivity(intent);
                        }
                    }, new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismissWithAnimation();
                            showAdMobInterstitialAd();
                        }
                    });
        } else {
            showQuestionDialog("Grand Prize Entry!", String.format("Sorry, you need %d Bonus Points to enter for this Grand Prize. Would you like to earn some now?", pointsRequired), new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    // Alternate between the Fyber and Tapjoy offer walls
                    if (tapjoyLast) {
                        tapjoyLast = false;
                        prefs.edit().putBoolean("tapjoyLast", tapjoyLast).apply();
                        showFyberForPoints();
                    } else {
                        tapjoyLast = true;
                        prefs.edit().putBoolean("tapjoyLast", tapjoyLast).apply();
                        showTapjoyForPoints();
                    }
                }
            }, new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    showAdMobInterstitialAd();
                }
            });
        }
    }

    public void winnersList(View view) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra(WebviewActivity.WEBVIEW_ARG, WebviewActivity.Webview.WinnersList);
        startActivity(intent);
    }

    public void howItWorks(View view) {
        Intent intent = new Intent(this, HowItWorksActivity.class);
        startActivity(intent);
    }

    public void close(View view) {
        showDuInterstitialAd();
    }

    @Override
    protected void onDuAdDismissed() {
        finish();
    }

    /**
     * Dismisses the dialog previously held in mDialog first, so only one question dialog stays
     * tracked. Yes runs confirm and No runs cancel; because it is cancelable, back or an outside
     * touch closes it without either button listener running.
     */
    protected void showQuestionDialog(String title, String content, SweetAlertDialog.OnSweetClickListener confirm, SweetAlertDialog.OnSweetClickListener cancel) {
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setCustomImage(android.R.drawable.ic_menu_help);
        mDialog.setCancelText(getString(R.string.no));
        mDialog.showCancelButton(true);
        mDialog.setConfirmText(getString(R.string.yes));
        mDialog.setCancelable(true);
        mDialog.setTitleText(title);
        mDialog.setContentText(content);
        mDialog.setConfirmClickListener(confirm);
        mDialog.setCancelClickListener(cancel);
        mDialog.show();
    }

    /**
     * A filled request is shown at once, and any reward arrives through adColonyRewardListener
     * rather than here; an unfilled request ends in the "No videos" dialog.
     */
    protected void ads() {
        AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", new AdColonyInterstitialListener() {
            @Override
            public void onRequestFilled(AdColonyInterstitial ad) {
                ad.show();
            }

            @Override
            public void onRequestNotFilled(AdColonyZone zone) {
                super.onRequestNotFilled(zone);
                adsWaterfall();
            }
        });
    }

    /**
     * Only informs the user; no other video source is tried and the screen stays open.
     */
    private void adsWaterfall() {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setContentText("No videos to display")
                .setTitleText("Sorry")
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                }).show();
    }

    @Override
    public void onBackPressed() {
        // Back does not finish directly; the interstitial's dismissal does it through
        // onDuAdDismissed.
        showDuInterstitialAd();
    }

    /**
     * Yes leads to the interstitial rather than finishing outright; No only dismisses the dialog.
     */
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

    /**
     * Created with the field initializer, so the same instance is registered in onResume and
     * compared in onDestroy. Only a successful reward starts SignupActivity; a failed or
     * unrewarded video does nothing.
     */
    private AdColonyRewardListener adColonyRewardListener = new AdColonyRewardListener() {

        @Override
        public void onReward(AdColonyReward reward) {
            if (reward.success()) {
                startActivity(intent);
            }
        }
    };
}
