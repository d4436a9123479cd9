/*
 * Runs the signup, premium and submit screens under Robolectric with the "server" preference
 * pointed at a ContentServer serving stubs/content, so ReqQue sends the app's requests there.
 * Helpers read the latest SweetAlertDialog, press its buttons and peek at started activities. The
 * premium and submitForm builders start screens with the same extras the earlier screens send.
 * AdColony.setFill and InterstitialAd.shownCount let tests switch video fill off and count shown
 * interstitials.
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
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;

import com.adcolony.sdk.AdColony;
import com.google.android.gms.ads.InterstitialAd;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.telneno.prizewheel.R;

import contentserver.ContentServer;
import java.io.File;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import testutil.Looping;

/** Signup, SignupPremium and Submit: the way from a slot to an entry. */
@RunWith(RobolectricTestRunner.class)
public class EntryFlowTest {

    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    private ContentServer content;

    @Before
    public void pointAppAtContentServer() throws Exception {
        content = new ContentServer(new File("stubs/content"));
        // commit writes synchronously, so the setting is in place before any activity reads it.
        prefs.edit().putString("server", content.url()).commit();
    }

    @After
    public void stopContentServer() {
        content.stop();
    }

    private static SweetAlertDialog dialog() {
        // The latest dialog shown anywhere, cast to the alert type these screens use.
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void press(int button) {
        dialog().findViewById(button).performClick();
    }

    private static String startedClass(android.app.Activity activity) {
        // Peeking leaves the intent queued, and null means nothing was started.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private SignupActivity signupBornYearsAgo(int years) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupActivity.class).putExtra("value", "100");
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class, intent).setup().get();
        ((DatePicker) signup.findViewById(R.id.date_picker)).updateDate(Calendar.getInstance().get(Calendar.YEAR) - years, 0, 1);
        signup.done(null);
        return signup;
    }

    @Test
    public void signupAdultOpensSubmitWithAgeAndSavesDate() {
        SignupActivity signup = signupBornYearsAgo(30);
        Intent submit = shadowOf(signup).getNextStartedActivity();
        assertEquals(SubmitActivity.class.getName(), submit.getComponent().getClassName());
        assertEquals("100", submit.getStringExtra("value"));
        // The age arrives as a String extra, while the saved preference holds the birth year.
        assertEquals("30", submit.getStringExtra("year"));
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, prefs.getInt("year", 0));
    }

    @Test
    public void signupChildSeesNoticeAndInfoAndCloseWork() {
        SignupActivity signup = signupBornYearsAgo(12);
        assertEquals("You must be over 13 years of age to enter contests.", dialog().getContentText());
        // Under 13 starts nothing and saves no year.
        assertNull(startedClass(signup));
        assertEquals(0, prefs.getInt("year", 0));

        signup.info(null);
        Intent info = shadowOf(signup).getNextStartedActivity();
        assertEquals(WebviewActivity.Webview.PrizeInfo, info.getSerializableExtra(WebviewActivity.WEBVIEW_ARG));
        signup.close(null);
        assertTrue(signup.isFinishing());
    }

    private SignupPremiumActivity premium(int points, int pointsRequired) {
        prefs.edit().putInt("points", points).commit();
        // value is 200 plus pointsRequired, so 777 sends 977, and selection 11 lies in the bonus
        // wheel's 8 to 15 range.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignupPremiumActivity.class).putExtra("value", String.valueOf(200 + pointsRequired))
                .putExtra("selection", 11).putExtra("points", points).putExtra("pointsRequired", pointsRequired);
        SignupPremiumActivity premium = Robolectric.buildActivity(SignupPremiumActivity.class, intent).setup().get();
        premium.enterToWin(null);
        return premium;
    }

    @Test
    public void premiumShowsEntryButtonOnceImageLoadsThroughServerSetting() throws Exception {
        // The button stays hidden until the prize image arrives from the content server, reached
        // through the server preference.
        View enter = premium(0, 50).findViewById(R.id.enter_to_win_button);
        assertEquals(View.GONE, enter.getVisibility());
        Looping.until(() -> enter.getVisibility() == View.VISIBLE);
    }

    @Test
    public void premiumGrandPrizeVideoRewardOpensSignupUnlessNoFill() {
        SignupPremiumActivity premium = premium(0, 777);
        // With no points and pointsRequired 777, confirming leads to SignupActivity carrying this
        // screen's value 977 and selection 11.
        press(R.id.confirm_button);
        Intent signup = shadowOf(premium).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        assertEquals("977", signup.getStringExtra("value"));
        assertEquals(11, signup.getIntExtra("selection", 0));

        // With fill off a dialog reports no video and nothing starts; finally turns fill back on
        // for later tests.
        AdColony.setFill(false);
        try {
            premium = premium(0, 777);
            press(R.id.confirm_button);
            assertEquals("No videos to display", dialog().getContentText());
            assertNull(startedClass(premium));
        } finally {
            AdColony.setFill(true);
        }
    }

    @Test
    public void premiumSpendsPointsOrOffersAlternatingWallsOrShowsInterstitial() {
        SignupPremiumActivity premium = premium(100, 60);
        press(R.id.confirm_button);
        // 100 points minus the 60 required leaves 40.
        assertEquals(40, prefs.getInt("points", 0));
        assertEquals(SignupActivity.class.getName(), startedClass(premium));

        // With too few points, consecutive confirms alternate between the two offer walls, and
        // tapjoyLast records which wall went last.
        premium(10, 60);
        press(R.id.confirm_button);
        assertEquals("Tapjoy offer wall", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getBoolean("tapjoyLast", false));
        premium(10, 60);
        press(R.id.confirm_button);
        assertEquals("Fyber offer wall", ShadowToast.getTextOfLatestToast());

        int shown = InterstitialAd.shownCount;
        premium(10, 60);
        // Cancel shows one interstitial and leaves the points untouched.
        press(R.id.cancel_button);
        assertEquals(shown + 1, InterstitialAd.shownCount);
        assertEquals(10, prefs.getInt("points", 0));
    }

    private SubmitActivity submitForm() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitActivity.class).putExtra("value", "230").putExtra("year", "30");
        return Robolectric.buildActivity(SubmitActivity.class, intent).setup().get();
    }

    private static void type(SubmitActivity submit, int field, String text) {
        ((EditText) submit.findViewById(field)).setText(text);
    }

    @Test
    public void submitPrefillsAndChecksFieldsInOrder() {
        prefs.edit().putString("name", "Ann").putString("email", "ann@example.com").commit();
        SubmitActivity submit = submitForm();
        assertEquals("Ann", ((EditText) submit.findViewById(R.id.et_name)).getText().toString());
        assertEquals("30", ((EditText) submit.findViewById(R.id.et_age)).getText().toString());
        // Each row gives terms, name, email and the expected message; checks run in this order, so
        // each row fixes only the previous failure.
        String[][] steps = {
                {"", "", "", "Please agree to the terms and conditions"},
                {"terms", "", "", "Please fill your first name"},
                {"terms", "Bo", "", "Please fill your email"},
                {"terms", "Bo", "bo@", "Please enter a correct email"},
                {"terms", "Bo", "bo@example.com", "Please fill your age"}};
        // A plain View is passed as the button so its enabled state can be checked.
        View button = new View(submit);
        for (String[] step : steps) {
            ((CheckBox) submit.findViewById(R.id.terms1)).setChecked(!step[0].isEmpty());
            type(submit, R.id.et_name, step[1]);
            type(submit, R.id.et_email, step[2]);
            type(submit, R.id.et_age, "");
            submit.submit(button);
            assertEquals(step[3], dialog().getContentText());
            // A failed check leaves the button enabled.
            assertTrue(button.isEnabled());
        }
        type(submit, R.id.et_age, "12");
        submit.submit(button);
        // Age 12 fails after every other field passes, and the email typed has already been saved.
        assertEquals("You must be over 13 years of age to enter contests.", dialog().getContentText());
        assertEquals("bo@example.com", prefs.getString("email", ""));
    }

    @Test
    public void submitPostsEntryThenSucceedsOrShowsErrorAndReenables() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("OK"));
        // The first submit gets OK and the second gets a 500, in queue order.
        server.enqueue(new MockResponse().setResponseCode(500).setBody("down"));
        server.start();
        // The ipAddress preference supplies the ip field.
        prefs.edit().putString("server", server.url("/").toString()).putString("ipAddress", "10.0.0.7").commit();
        SubmitActivity submit = submitForm();
        ((CheckBox) submit.findViewById(R.id.terms1)).setChecked(true);
        ((CheckBox) submit.findViewById(R.id.terms2)).setChecked(true);
        type(submit, R.id.et_name, "Ann");
        type(submit, R.id.et_email, "ann@example.com");
        View button = new View(submit);
        submit.submit(button);
        // Wrapping the body in & lets each field match exactly, so name=Ann cannot match inside a
        // longer value.
        String body = "&" + server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8() + "&";
        // The @ in the email is percent-encoded, and empty fields such as mobile and idfa are
        // still sent.
        for (String field : new String[] {"udid=" + submit.ANDROID_ID, "prizeID=230", "name=Ann", "email=ann%40example.com",
                "mobile=", "agreed=1", "promos=1", "age=30", "idfa=", "ip=10.0.0.7"}) {
            assertTrue(field + " in " + body, body.contains("&" + field + "&"));
        }
        Looping.until(() -> dialog() != null && "Success".equals(dialog().getTitleText()));
        // After success the button stays disabled, and confirming closes the screen.
        assertFalse(button.isEnabled());
        press(R.id.confirm_button);
        assertTrue(submit.isFinishing());

        submit = submitForm();
        ((CheckBox) submit.findViewById(R.id.terms1)).setChecked(true);
        // Name and email saved by the first submit are prefilled, so only terms1 is checked before
        // the request that gets the 500 and re-enables the button.
        submit.submit(button);
        Looping.until(() -> button.isEnabled());
        assertEquals("Oops! There was an error in the process. Please try again.", dialog().getContentText());
        server.shutdown();
    }
}
