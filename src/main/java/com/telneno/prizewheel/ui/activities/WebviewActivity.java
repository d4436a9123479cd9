/*
 * Shows one of several fixed pages from the contest site in a WebView, chosen by a Webview enum
 * value passed as a serializable intent extra under WEBVIEW_ARG. onCreate maps that value to a
 * URL, a title, an initial zoom and whether an official-rules button is visible, then loads the
 * page. The web client hides the progress view and shows the WebView when a page finishes loading.
 * A Kiip content listener registered at creation passes earned points to updatePoints.
 */
package com.telneno.prizewheel.ui.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telneno.prizewheel.R;
import cn.pedant.SweetAlert.SweetAlertDialog;

import me.kiip.sdk.Kiip;

public class WebviewActivity extends AdsActivity {

    /**
     * Every page URL is built on this base, so changing it moves all of them at once.
     */
    public final static String URL_BASE = "https://contestsite.example/";
    public final static String URL_PRIZES = URL_BASE + "prizelist.html";
    public final static String URL_RULES = URL_BASE + "rules.html";
    public final static String URL_TERMS = URL_BASE + "terms.html";
    public final static String URL_WINNERS = URL_BASE + "winners.html";
    public final static String URL_BONUSWHEEL_BONUSPRIZES = URL_BASE + "BonusWheel/bonusprizes.html";
    public final static String URL_PRIVACY = URL_BASE + "privacy.html";
    public static final String WEBVIEW_ARG = "urlwebview";

    private WebView webView;
    private View progressbar;

    /**
     * Registered with the Kiip singleton in onCreate; each content callback forwards only the
     * points value.
     */
    private Kiip.OnContentListener kiipListener = new Kiip.OnContentListener() {
        @Override
        public void onContent(String unId, int points, String transactionId, String transactionName) {
            updatePoints(points);
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        showKiip();
        Kiip.getInstance().setOnContentListener(kiipListener);

        TextView titleTV = (TextView) findViewById(R.id.title_textview);
        webView = (WebView) findViewById(R.id.webview);
        View officialRulesBtn = findViewById(R.id.official_rules_button);
        progressbar = findViewById(R.id.progressbar);
        // Read back as Serializable because callers put an enum constant into the intent.
        Webview webviewType = (Webview) getIntent().getSerializableExtra(WEBVIEW_ARG);

        String url = "";
        String title = "";

        // Hidden by default and made visible only for PrizeInfo and BonusInfo.
        officialRulesBtn.setVisibility(View.GONE);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDisplayZoomControls(true);
        // 90 is the default zoom percentage; PrizeInfo raises it to 200 and WinnersList lowers it
        // to 60, while the other cases keep 90.
        webView.setInitialScale(90);

        webView.setWebViewClient(new MyWebViewClient());

        switch (webviewType) {
            case PrizeInfo:
                url = URL_PRIZES;
                title = "Prizes Information";
                webView.setInitialScale(200);
                officialRulesBtn.setVisibility(View.VISIBLE);
                break;
            case BonusInfo:
                url = URL_BONUSWHEEL_BONUSPRIZES;
                title = "Bonus Information";
                officialRulesBtn.setVisibility(View.VISIBLE);
                break;
            case OfficialRules:
                url = URL_RULES;
                title = "Official Rules";
                break;
            case TermsOfServices:
                url = URL_TERMS;
                title = "Terms and Conditions";
                break;
            case WinnersList:
                url = URL_WINNERS;
                title = "Winners";
                webView.setInitialScale(60);
                break;
            case PrivacyPolicy:
                url = URL_PRIVACY;
                title = "Privacy Policy";
        }


        titleTV.setText(title);

        // Opens a new instance of this activity on the rules page, stacked above the current one
        // so back returns here.
        officialRulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(WebviewActivity.this, WebviewActivity.class);
                intent.putExtra(WEBVIEW_ARG, Webview.OfficialRules);
                startActivity(intent);
            }
        });
        // Only an OutOfMemoryError thrown while calling loadUrl is caught; the activity stays open
        // and the dialog explains why no page appears.
        try {
            webView.loadUrl(url);
        } catch (OutOfMemoryError outofmem){
            SweetAlertDialog dialog = new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Sorry!");
            dialog.setContentText("You don't have enough memory on your phone to load this web page.");
            dialog.setCancelable(true);
            dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            // Runs for every finished page, including links followed inside the WebView, so
            // repeating these visibility calls is harmless.
            progressbar.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }

        /**
         * Returning false lets the WebView itself load each navigated URL rather than handing it
         * to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // to support all redirects.
            return false;
        }
    }

    /**
     * Passed between activities as a serializable intent extra; each constant has its own case in
     * the switch in onCreate.
     */
    public enum Webview {
        PrizeInfo,
        OfficialRules,
        TermsOfServices,
        WinnersList,
        PrivacyPolicy,
        BonusInfo;
    }

    /**
     * Layout click handler that closes this page.
     */
    public void back(View V) {
        finish();
    }
}
