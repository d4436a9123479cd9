/*
 * Checks WebviewActivity and HowItWorksActivity through Robolectric shadows. A table test opens
 * Webview once per enum value and compares the loaded URL, the title and the rules button's
 * visibility. A second test clicks the rules button, then fires onPageFinished on the installed
 * WebViewClient. The last test loads HowItWorks and starts its video. It fails the video through
 * the error listener and fires the Kiip stub's content listener.
 */
package com.telneno.prizewheel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.telneno.prizewheel.R;

import me.kiip.sdk.Kiip;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

/** Webview and HowItWorks, with the Kiip rewards they take. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {

    /**
     * The page is passed as a Serializable enum under WEBVIEW_ARG, the key the activity reads.
     */
    private WebviewActivity open(WebviewActivity.Webview page) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class).putExtra(WebviewActivity.WEBVIEW_ARG, page);
        return Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
    }

    @Test
    public void webviewLoadsPageAndTitleForEachValueAndRulesOnlyForPrizeAndBonusInfo() {
        // Columns: enum value, expected URL constant, expected title, expected visibility of the
        // official rules button.
        Object[][] pages = {
                {WebviewActivity.Webview.PrizeInfo, WebviewActivity.URL_PRIZES, "Prizes Information", View.VISIBLE},
                {WebviewActivity.Webview.BonusInfo, WebviewActivity.URL_BONUSWHEEL_BONUSPRIZES, "Bonus Information", View.VISIBLE},
                {WebviewActivity.Webview.OfficialRules, WebviewActivity.URL_RULES, "Official Rules", View.GONE},
                {WebviewActivity.Webview.TermsOfServices, WebviewActivity.URL_TERMS, "Terms and Conditions", View.GONE},
                {WebviewActivity.Webview.WinnersList, WebviewActivity.URL_WINNERS, "Winners", View.GONE},
                {WebviewActivity.Webview.PrivacyPolicy, WebviewActivity.URL_PRIVACY, "Privacy Policy", View.GONE}};
        for (Object[] page : pages) {
            WebviewActivity activity = open((WebviewActivity.Webview) page[0]);
            // getLastLoadedUrl reports what loadUrl last received; no page is actually fetched.
            assertEquals(page[1], shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
            assertEquals(page[2], ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
            // Only PrizeInfo and BonusInfo keep the rules button; the others use GONE, which also
            // frees its layout space.
            assertEquals(page[3], activity.findViewById(R.id.official_rules_button).getVisibility());
        }
    }

    @Test
    public void rulesButtonOpensOfficialRulesAndFinishedPageReplacesProgressBar() {
        WebviewActivity activity = open(WebviewActivity.Webview.PrizeInfo);
        activity.findViewById(R.id.official_rules_button).performClick();
        Intent rules = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), rules.getComponent().getClassName());
        // The rules button reopens Webview itself, this time with OfficialRules.
        assertEquals(WebviewActivity.Webview.OfficialRules, rules.getSerializableExtra(WebviewActivity.WEBVIEW_ARG));

        WebView webView = activity.findViewById(R.id.webview);
        // The WebView stays hidden until its page has finished.
        assertEquals(View.GONE, webView.getVisibility());
        // Robolectric never finishes a page load, so the test calls the client's callback by hand.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, WebviewActivity.URL_PRIZES);
        assertEquals(View.VISIBLE, webView.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void howItWorksLoadsLocalPagePlaysRemoteVideoAndKiipContentAddsPoints() {
        HowItWorksActivity activity = Robolectric.buildActivity(HowItWorksActivity.class).setup().get();
        assertEquals("file:///android_asset/how_it_work_640.html", shadowOf((WebView) activity.findViewById(R.id.web_view)).getLastLoadedUrl());
        activity.findViewById(R.id.watch_video_button).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.videoview).getVisibility());
        ShadowVideoView video = shadowOf((android.widget.VideoView) activity.findViewById(R.id.videoview));
        assertEquals("https://sweepco.example/video/PrizeWheel.mp4", video.getVideoURIString());
        // Taken to be the buffering dialog that the watch click opened.
        Dialog buffering = ShadowDialog.getLatestDialog();
        // An unknown error with extra 0 must close the dialog, and the listener must cope with a
        // null MediaPlayer.
        video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        assertFalse(buffering.isShowing());

        // The listener was registered when HowItWorks started; its quantity, 15, is added to the
        // stored points, which start at 0.
        Kiip.getInstance().getOnContentListener().onContent("moment", 15, "tx", "sig");
        assertEquals(15, PreferenceManager.getDefaultSharedPreferences(activity).getInt("points", 0));
    }
}
