/*
 * Drives TapSense against a MockWebServer that answers the ad-end path with adEndAnswer and every
 * other path with a two-event list. setUp points URLConstants at that server and resets the static
 * Utils fields before each test, since the SDK keeps its state in statics that would otherwise
 * carry over between tests. The perk listener appends each reported event name to events, which
 * the tests compare as a whole list.
 */
package com.jalsafen.perksdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.Arrays;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import testutil.Looping;

/** TapSense opens the ad page and reports the ad's end. */
@RunWith(RobolectricTestRunner.class)
public class TapSenseTest {

    private final MockWebServer server = new MockWebServer();
    private final ArrayList<String> events = new ArrayList<>();
    /**
     * Volatile because the dispatcher reads it on the server's thread after a test sets it on its
     * own thread.
     */
    private volatile String adEndAnswer;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path but ad-end gets two events, which is why the ad tests wait for an
                // unclaimed count of 2.
                return new MockResponse().setBody(request.getPath().startsWith("/v1/ads.json") ? adEndAnswer : "{\"data\":{\"events\":[1,2]}}");
            }
        });
        server.start();
        URLConstants.ad_end = server.url("/v1/ads.json").toString();
        URLConstants.getNotifications = server.url("/v1/events/unclaimed.json") + "?";
        // A real Robolectric activity is needed so started activities and toasts can be observed
        // through shadows.
        Utils.m_objContext = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.m_strAppKey = "key";
        Utils.m_strAppsaholicID = "id";
        Utils.m_strEventID = "ev1";
        Utils.m_sUserAgent = "agent";
        // Reset to null so the points assertions see only what this test's ad completion stores.
        Utils.m_strEventPoints = null;
        Utils.m_iUnclaimedNotificationCount = 0;
        PerkManager.setPerkListener(events::add);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void loadTapSenseOpensSdkPageWithHeaders() {
        TapSense.loadTapSense();
        // getNextStartedActivity consumes the intent, and that same intent then builds the SDK
        // screen.
        Intent intent = shadowOf((Activity) Utils.m_objContext).getNextStartedActivity();
        assertEquals(PerkSDKActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Arrays.asList("Leaving application"), events);

        PerkSDKActivity sdk = Robolectric.buildActivity(PerkSDKActivity.class, intent).setup().get();
        // The WebView is expected to be the first child of the content view.
        WebView page = (WebView) ((ViewGroup) sdk.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URLConstants.tapsenseURL + "api_key=key&appsaholic_id=id", shadowOf(page).getLastLoadedUrl());
        assertEquals("agent", shadowOf(page).getLastAdditionalHttpHeaders().get("User-Agent"));
    }

    @Test
    public void adCompleteStoresPointsAndTextThenShowsItAndCountsUnclaimedEvents() throws Exception {
        adEndAnswer = "{\"data\":{\"points\":\"20\",\"notification\":{\"text\":\"You earned 20 points\"}}}";
        TapSense.onAdComplete();
        // onAdComplete finishes asynchronously, so the test waits until the unclaimed count
        // reaches the 2 events served by the dispatcher before checking the ad-end results.
        Looping.until(() -> Utils.m_iUnclaimedNotificationCount == 2);
        // The first recorded request is expected to be the ad-end call, carrying the form-encoded
        // fields in this order.
        assertEquals("appsaholic_id=id&api_key=key&event_id=ev1&ad_source=TAP", server.takeRequest().getBody().readUtf8());
        assertEquals("20", Utils.m_strEventPoints);
        assertEquals(Arrays.asList("Points earned"), events);
        assertEquals("You earned 20 points", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adCompleteWithNonJsonAnswerRecordsNothingButShowsReturnNotification() throws Exception {
        // With a non-JSON answer nothing is stored and no event fires, yet the unclaimed count
        // still reaches 2 and the preset notification text is toasted.
        adEndAnswer = "busy";
        Utils.m_strNotificationText = "Welcome back";
        TapSense.onAdComplete();
        Looping.until(() -> Utils.m_iUnclaimedNotificationCount == 2);
        assertNull(Utils.m_strEventPoints);
        assertTrue(events.isEmpty());
        assertEquals("Welcome back", ShadowToast.getTextOfLatestToast());
    }
}
