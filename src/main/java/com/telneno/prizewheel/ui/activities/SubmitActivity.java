/*
 * Collects a contest entry from a form, checks it on the device and posts it to a remote endpoint
 * with Volley. onCreate fills the fields from intent extras and from values that earlier
 * submissions saved in the default SharedPreferences. submit validates the fields in a fixed
 * order, writes accepted values back to those preferences, then queues a form-encoded POST; its
 * success dialog shows an interstitial and finishes the activity. The submit button stays disabled
 * while a request is pending, and pressing back asks for confirmation, finishing only after the Du
 * interstitial is dismissed.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.telneno.prizewheel.R;
import com.telneno.prizewheel.app.PrizeWheelApp;
import com.telneno.prizewheel.utils.ReqQue;
import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

public class SubmitActivity extends AdsBasicActivity {

    private static final String URL = "https://www.contestsite.example/insertEntry_New.php";
    private EditText nameET;
    private EditText emailEt;
    private EditText ageET;
    private EditText phoneET;
    /**
     * Prize identifier from the launching intent, sent as prizeID; getStringExtra gives null if
     * the extra is absent.
     */
    private String value;
    private SharedPreferences prefs;
    /**
     * Back-press confirmation dialog, kept in a field so a second back press while it is open can
     * be ignored.
     */
    private SweetAlertDialog mDialog;
    private CheckBox terms1;
    private CheckBox terms2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit);
        value = getIntent().getStringExtra("value");
        // The age arrives as a string extra under "year" and only pre-fills the field, so the user
        // can still change it before submit checks it.
        String age = getIntent().getStringExtra("year");
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        nameET = (EditText) findViewById(R.id.et_name);
        emailEt = (EditText) findViewById(R.id.et_email);
        ageET = (EditText) findViewById(R.id.et_age);
        phoneET = (EditText) findViewById(R.id.et_mobile);

        // Formats the number as it is typed, so the text later sent as mobile and saved as phone
        // includes whatever formatting characters the watcher inserts.
        phoneET.addTextChangedListener(new PhoneNumberFormattingTextWatcher());


        terms1 = (CheckBox) findViewById(R.id.terms1);
        terms2 = (CheckBox) findViewById(R.id.terms2);

        // Empty-string defaults leave the fields blank on a first visit; submit writes these same
        // keys back once each value passes its check.
        String yourName = prefs.getString("name", "");
        String yourEmail = prefs.getString("email", "");
        String phone = prefs.getString("phone", "");
        nameET.setText(yourName);
        emailEt.setText(yourEmail);
        ageET.setText(age);
        phoneET.setText(phone);

    }

    /**
     * Public with one View parameter, the signature Android needs for a layout onClick handler;
     * the three link methods differ only in the Webview constant, which WebviewActivity maps to a
     * page and title.
     */
    public void officialRules(View view) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra(WebviewActivity.WEBVIEW_ARG, WebviewActivity.Webview.OfficialRules);
        startActivity(intent);
    }

    public void termsOfService(View view) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra(WebviewActivity.WEBVIEW_ARG, WebviewActivity.Webview.TermsOfServices);
        startActivity(intent);
    }

    public void privacyPolicy(View view) {
        Intent intent = new Intent(this, WebviewActivity.class);
        intent.putExtra(WebviewActivity.WEBVIEW_ARG, WebviewActivity.Webview.PrivacyPolicy);
        startActivity(intent);
    }

    /**
     * The button is disabled first so repeated taps cannot queue duplicate entries; every early
     * return and the network error path re-enable it, while success leaves it disabled because the
     * activity then finishes.
     */
    public void submit(final View view) {

        view.setEnabled(false);

        final String name = nameET.getText().toString();
        final String email = emailEt.getText().toString();
        final String age = ageET.getText().toString();
        final String phone = phoneET.getText().toString();

        // The optional second checkbox becomes the promos flag: checked gives "1", unchecked gives
        // "0".
        final String promo = (terms2.isChecked()) ? "1" : "0";

        // The first checkbox is mandatory, which is why agreed can always be sent as "1".
        if (!terms1.isChecked()) {
            showErrorDialog("Please agree to the terms and conditions");
            view.setEnabled(true);
            return;
        }

        if (TextUtils.isEmpty(name)) {
            showErrorDialog("Please fill your first name");
            view.setEnabled(true);
            return;
        } else {
            // Each field is saved as soon as it passes, so a later failure still keeps earlier
            // values for the next visit; for example, a valid name with a bad email saves only the
            // name.
            prefs.edit().putString("name", name).apply();
        }

        if (TextUtils.isEmpty(email)) {
            showErrorDialog("Please fill your email");
            view.setEnabled(true);
            return;
        } else if (!isValidEmail(email)) {
            showErrorDialog("Please enter a correct email");
            view.setEnabled(true);
            return;
        } else {
            prefs.edit().putString("email", email).apply();
        }


        if (TextUtils.isEmpty(age)) {
            showErrorDialog("Please fill your age");
            view.setEnabled(true);
            return;
        } else if(Integer.parseInt(age) <= 13) {
            showErrorDialog("You must be over 13 years of age to enter contests.");
            view.setEnabled(true);
            return;
        }


        // Phone is optional and is saved only when non-empty, so clearing the field keeps the
        // previously stored number, while the empty string is still sent as mobile.
        if (!TextUtils.isEmpty(phone)) {
            prefs.edit().putString("phone", phone).apply();
        }

        // Volley runs the request off the main thread and delivers both listeners back on it, so
        // the dialogs can be shown directly from them.
        ReqQue.getInstance(this).addToRequestQueue(new StringRequest(Request.Method.POST, URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SweetAlertDialog sd = new SweetAlertDialog(SubmitActivity.this, SweetAlertDialog.SUCCESS_TYPE).setTitleText("Success")
                        .setContentText("You have successfully entered in a drawing for this prize.")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                showAdMobInterstitialAd();
                                PrizeWheelApp.setAdOtherActivityShowing();
                                finish();
                            }
                        });
                // Not cancelable, so neither back nor an outside tap can skip the confirm handler
                // that shows the interstitial and finishes the activity.
                sd.setCancelable(false);
                sd.show();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showErrorDialog("Oops! There was an error in the process. Please try again.");
                view.setEnabled(true);
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Volley calls getParams when it builds the body, so the values captured at submit
                // time are sent along with the ip read from preferences at that moment; a missing
                // ipAddress sends an empty string.
                Map<String, String> params = new HashMap<>();

                params.put("udid", ANDROID_ID);
                params.put("prizeID", value);
                params.put("name", name);
                params.put("email", email);
                params.put("mobile", phone);
                params.put("agreed", "1");
                params.put("promos", promo);
                params.put("age", age);
                params.put("idfa", PrizeWheelApp.getIDFA());
                params.put("ip", prefs.getString("ipAddress", ""));

                return params;

            }

            @Override
            public String getBodyContentType() {
                // Matches the URL-encoded form body Volley builds from getParams, so the server
                // receives an ordinary form post in UTF-8.
                return "application/x-www-form-urlencoded; charset=UTF-8";

            }
        });

    }

    private void showErrorDialog(String message) {
        new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE)
                .setTitleText("Hold on!")
                .setContentText(message)
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismissWithAnimation();
                    }
                })
                .show();
    }

    /**
     * Null yields false; otherwise the whole string must match the platform email pattern, so
     * partial matches such as an address followed by a space fail.
     */
    private boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    @Override
    public void onBackPressed() {

        // A repeated back press while the confirmation is open does nothing; super is never
        // called, so back alone never closes the activity.
        if(mDialog != null && mDialog.isShowing()){
            return;
        }

        mDialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
        mDialog.setCustomImage(android.R.drawable.ic_menu_help);
        mDialog.setCancelText(getString(R.string.no));
        mDialog.showCancelButton(true);
        mDialog.setConfirmText(getString(R.string.yes));
        mDialog.setCancelable(true);
        mDialog.setTitleText("Are you sure?");
        mDialog.setContentText("Are you sure you want to cancel signing up for a chance to win a prize?");
        mDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                // Confirming does not finish here; the activity finishes in onDuAdDismissed once
                // the ad closes.
                showDuInterstitialAd();
            }
        });
        mDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
            }
        });
        mDialog.show();
    }

    /**
     * Completes the exit the user confirmed in onBackPressed.
     */
    @Override
    protected void onDuAdDismissed() {
        PrizeWheelApp.setAdOtherActivityShowing();
        finish();
    }
}
