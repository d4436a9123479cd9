/*
 * Tests InfoActivity's points label, the page each link opens, and the remove-ads purchase. The
 * removeAds helper taps the button and builds the billing stub from the intent Info started for a
 * result. It feeds the stub's result back into Info, then takes the newest SweetAlertDialog's text
 * as the outcome. Each purchase test first sets or clears the static HomeActivity.inAppHelper. The
 * After hook resets the stub's static paid flag, so the next test starts unpaid.
 */
package com.telneno.prizewheel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingActivity;
import com.google.android.gms.ads.InterstitialAd;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.telneno.prizewheel.R;
import com.telneno.prizewheel.utils.purchase.IabHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Info: its links, and removing ads through the in-app purchase. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Same default store Info writes adsdisabled to once a purchase succeeds.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private InfoActivity info() {
        // The 42 in the intent is the figure the points label must show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InfoActivity.class).putExtra("points", 42);
        return Robolectric.buildActivity(InfoActivity.class, intent).setup().get();
    }

    /** Taps removeAds and lets the billing stand-in answer, as Play would, through onActivityResult. */
    private static String removeAds(InfoActivity info) {
        info.removeAds(null);
        // Null if Info started nothing for a result; in that case only the dialog is read.
        ShadowActivity.IntentForResult purchase = shadowOf(info).getNextStartedActivityForResult();
        if (purchase != null) {
            // create() alone runs the stub's onCreate, which sets its result and finishes, so no
            // further lifecycle steps are needed.
            InAppBillingActivity billing = Robolectric.buildActivity(InAppBillingActivity.class, purchase.intent).create().get();
            shadowOf(info).receiveResult(purchase.intent, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        }
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // A null return means no dialog was shown at all.
        return dialog == null ? null : dialog.getContentText();
    }

    @After
    public void unpay() {
        // paid is static, so without this reset a paid test would carry into the next one.
        InAppBillingActivity.setPaid(false);
    }

    @Test
    public void showsPointsAndOpensEachPage() {
        InfoActivity info = info();
        assertEquals("42", ((TextView) info.findViewById(R.id.points_text_view)).getText().toString());
        info.prizeInfoRules(null);
        info.termsOfService(null);
        info.winnersList(null);
        info.privacyPolicy(null);
        // Started screens come back newest first.
        for (WebviewActivity.Webview page : new WebviewActivity.Webview[] {WebviewActivity.Webview.PrivacyPolicy,
                WebviewActivity.Webview.WinnersList, WebviewActivity.Webview.TermsOfServices, WebviewActivity.Webview.PrizeInfo}) {
            assertEquals(page, shadowOf(info).getNextStartedActivity().getSerializableExtra(WebviewActivity.WEBVIEW_ARG));
        }
        info.howItWorks(null);
        assertEquals(HowItWorksActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidPurchaseLeavesAdsOn() {
        // inAppHelper is a static field, so each test sets its own helper.
        HomeActivity.inAppHelper = new IabHelper();
        // A cancelled purchase shows no dialog and leaves adsdisabled false.
        assertNull(removeAds(info()));
        assertFalse(prefs.getBoolean("adsdisabled", false));
    }

    @Test
    public void paidPurchaseDisablesInterstitialsFromThenOn() {
        HomeActivity.inAppHelper = new IabHelper();
        InAppBillingActivity.setPaid(true);
        assertEquals("You have disabled Interstitial Ads!", removeAds(info()));
        assertTrue(prefs.getBoolean("adsdisabled", false));
        int shown = InterstitialAd.shownCount;
        // The count staying the same shows other screens honour the stored flag, not just Info.
        Robolectric.buildActivity(SubmitActivity.class).setup().get().showAdMobInterstitialAd();
        assertEquals(shown, InterstitialAd.shownCount);
        // With adsdisabled already true, a second tap gets a different message.
        assertEquals("You already have disabled Interstitial Ads!", removeAds(info()));
    }

    @Test
    public void withoutBillingHelperAsksToUpdatePlayStore() {
        // With no helper set, Info only shows a dialog asking the user to update.
        HomeActivity.inAppHelper = null;
        assertEquals("Please login or update Google Play store.", removeAds(info()));
    }
}
