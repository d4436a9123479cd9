/*
 * Exercises the proximity library inside the Robolectric application against a MockWebServer that
 * answers /tags/t paths with tagJson and every other path with an empty object. setUp clears the
 * static ProximityConfig map and puts back only SERVER_URL, so each test starts from a config
 * holding just the server. The tests cover the boot and referrer broadcasts, and the tag cache
 * with its expiry. They also check tag processing into scheduled or immediate notifications and
 * reports, the beacon scan cache, persisted last offers, notification placeholders, and polygon
 * containment.
 */
package com.rennetec.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.telneno.prizewheel.ProximityConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.InvalidParameterException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The proximity SDK as a host app's broadcasts and its own callers drive it. */
@RunWith(RobolectricTestRunner.class)
public class ProximitySdkTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /**
     * Volatile because the server thread reads it after a test changes it; the nonzero default ttl
     * lets a fetched tag be reused.
     */
    private volatile String tagJson = "{\"ttl\":60}";

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The prefix match on /tags/t covers ids such as t1 and t2.
                return new MockResponse().setBody(request.getPath().startsWith("/tags/t") ? tagJson : "{}");
            }
        });
        server.start();
        // configValues is static and shared by every test, so it is emptied before the server URL
        // is put back.
        ProximityConfig.configValues.clear();
        ProximityConfig.configValues.put(ProximityConfig.SERVER_URL, server.url("/").toString());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void bootStartsServiceOnlyWhileAutoStartIsOnAndAppliesCachedConfig() throws Exception {
        HashMap<String, String> cached = new HashMap<>();
        cached.put(ProximityConfig.MAX_BEACONS_PER_SCAN_LIST, "4");
        // The cached config is written before the broadcast, so reading 4 back through
        // ProximityConfig shows that the boot path loaded it.
        new PreferenceStore(app).write(ConfigLoader.CACHED_CONFIG_KEY, cached);
        // A static of the host app's configuration class, read by the receiver on each broadcast.
        ProximityConfiguration.SERVICE_AUTO_START = true;
        new ProximityServiceManager().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ProximityService.class.getName(), started.getComponent().getClassName());
        assertEquals("bootstrap", started.getStringExtra("command"));
        assertEquals(4, ProximityConfig.getInstance().getMaxBeaconsPerScanList());

        ProximityConfiguration.SERVICE_AUTO_START = false;
        // With auto-start off, a user-present broadcast starts no service.
        new ProximityServiceManager().onReceive(app, new Intent(Intent.ACTION_USER_PRESENT));
        assertNull(shadowOf(app).getNextStartedService());
        // Restored because the static flag outlives this test.
        ProximityConfiguration.SERVICE_AUTO_START = true;
    }

    @Test
    public void installReferrerReachesServer() throws Exception {
        new ProximityServiceManager().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=mail"));
        // A timed wait, because the report is sent asynchronously; a timeout returns null and the
        // next line fails.
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("/installs", request.getPath());
        assertEquals("utm_source=mail", new JSONObject(request.getBody().readUtf8()).getString("referrer"));
    }

    @Test
    public void getOrCreateTagLoadsCachedConfigCachesTagAndResolvesAgainOnceExpired() throws Exception {
        // Copies the live config, which holds only the server URL, into the cached-config
        // preference and then empties the live map, so the processor can reach the server only by
        // loading that cached copy.
        HashMap<String, String> cached = new HashMap<>(ProximityConfig.configValues);
        new PreferenceStore(app).write(ConfigLoader.CACHED_CONFIG_KEY, cached);
        ProximityConfig.configValues.clear();
        TagProcessor processor = new TagProcessor(app, new InstallTracker(app));
        ServerTag tag = processor.getOrCreateTag("t1");
        // A second lookup with the same id returns the same object without a request, so the count
        // stays 1.
        assertSame(tag, processor.getOrCreateTag("t1"));
        assertEquals(1, server.getRequestCount());
        assertEquals("/tags/t1", server.takeRequest().getPath());

        // With ttl 0 a tag expires at once, so each lookup fetches again: two fetches for t2 plus
        // the one for t1 make 3 requests.
        tagJson = "{\"ttl\":0}";
        ServerTag expiring = processor.getOrCreateTag("t2");
        assertNotSame(expiring, processor.getOrCreateTag("t2"));
        assertEquals(3, server.getRequestCount());
    }

    private ServerTag tag(String id, String json) throws Exception {
        // Builds a tag from JSON locally, so processTag can be driven without a tag request.
        ServerTag tag = new ServerTag(id, 0);
        tag.fill(new JSONObject(json));
        return tag;
    }

    private String notificationTitle(String tagId, int eventId) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The tag id is used as the notification tag and the event id as the notification id.
        Notification notification = shadowOf(manager).getNotification(tagId, eventId);
        return notification == null ? null : shadowOf(notification).getContentTitle().toString();
    }

    @Test
    public void processTagSchedulesDelayedEventsNotifiesImmediateOnesAndReportsActions() throws Exception {
        // A tag with one enter event, whose %d sets the delay: 30 or 0 below.
        String event = "{\"ttl\":60,\"events\":[{\"id\":7,\"type\":\"ENTER_EVENT\",\"delay\":%d,\"action\":{\"title\":\"Welcome\",\"text\":\"Hi\"}}]}";
        TagProcessor processor = new TagProcessor(app, new InstallTracker(app));
        TagReporter reporter = new TagReporter(app);

        ServerTag delayed = tag("d", String.format(event, 30));
        processor.processTag(delayed, reporter, "tok", true);
        // A delay of 30 schedules the action instead of posting it.
        assertEquals(1, ActionScheduler.getInstance(app).getScheduledActions().size());
        JSONObject report = new JSONObject(server.takeRequest(5, TimeUnit.SECONDS).getBody().readUtf8());
        // The report sent for the scheduled action carries that action's UUID as messageId.
        assertEquals(ActionScheduler.getInstance(app).getScheduledActions().get(0).getUuid().toString(), report.getString("messageId"));
        assertNull(notificationTitle("d", 7));
        // Advancing the main looper 31 seconds, past the 30-second delay, posts the notification
        // and removes it from the schedule.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("Welcome", notificationTitle("d", 7));
        assertTrue(ActionScheduler.getInstance(app).getScheduledActions().isEmpty());

        // Delay 0 posts at once with the default small icon and sends a /triggers request.
        processor.processTag(tag("i", String.format(event, 0)), reporter, "tok", true);
        assertEquals("Welcome", notificationTitle("i", 7));
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification("i", 7);
        assertEquals("com.telneno.prizewheel:drawable/ic_default_notification", app.getResources().getResourceName(posted.getSmallIcon().getResId()));
        assertEquals("/triggers", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // A top-level action with no events gives three requests in no fixed order, so their paths
        // are collected and checked as a set.
        processor.processTag(tag("a", "{\"ttl\":60,\"action\":{\"title\":\"Sale\"}}"), reporter, "tok", true);
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) paths.add(server.takeRequest(5, TimeUnit.SECONDS).getPath());
        assertTrue(paths.containsAll(java.util.Arrays.asList("/triggers", "/tags/report", "/actions/report")));

        // A tag with neither events nor an action sends nothing, which the short wait returning
        // null shows.
        processor.processTag(tag("n", "{\"ttl\":60}"), reporter, "tok", true);
        assertNull(server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void scanCacheKeepsStrongestBeaconsPerListFlattensAndClears() {
        // Caps each beacon's list at 3 readings.
        ProximityConfig.configValues.put(ProximityConfig.MAX_BEACONS_PER_SCAN_LIST, "3");
        BeaconScanCache cache = new BeaconScanCache();
        // Five readings share the first three arguments, and the cap keeps the strongest three
        // (-60, -70, -75). The sixth differs in its third argument and adds -90, so four readings
        // remain.
        Beacon first = new Beacon("u", 1, 2, -60);
        for (Beacon b : new Beacon[] {first, new Beacon("u", 1, 2, -80), new Beacon("u", 1, 2, -70),
                new Beacon("u", 1, 2, -75), new Beacon("u", 1, 2, -85), new Beacon("u", 1, 3, -90)}) {
            cache.addBeacon("visit", b);
        }
        ArrayList<Integer> rssis = new ArrayList<>();
        for (Beacon b : cache.getBeaconList("visit")) {
            rssis.add(b.getRssi());
            // Each returned beacon is a different object from every added one, first included.
            assertNotSame(first, b);
        }
        // Sorted because the flattened order is not asserted.
        rssis.sort(null);
        assertEquals(java.util.Arrays.asList(-90, -75, -70, -60), rssis);
        cache.clearVisit("visit");
        assertTrue(cache.getBeaconList("visit").isEmpty());
    }

    @Test
    public void lastOfferMapIsReadBackByNewInstance() {
        // Each call uses a new instance, so the value has to come from storage rather than memory;
        // an id never set reads 0.
        new LastOfferMap(app).setLastOffer(5, 1234L);
        assertEquals(1234L, new LastOfferMap(app).getLastOffer(5));
        assertEquals(0L, new LastOfferMap(app).getLastOffer(6));
    }

    @Test
    public void notificationReplacesPlaceholdersFromAttributesDefaultsOrNothing() throws Exception {
        // Attributes are read from their own SharedPreferences file, named by
        // Attribute.PREFERENCES_NAME.
        app.getSharedPreferences(Attribute.PREFERENCES_NAME, 0).edit().putString("first", "Ann").commit();
        // Placeholders are filled in order. The title's one %@ takes the stored attribute first,
        // giving Ann. The text's first %@ takes the default town for city, and its second, with no
        // replacement listed, is dropped, giving In town.
        ProximityNotification notification = new ProximityNotification(new JSONObject("{\"subtype\":\"0\","
                + "\"title\":\"Hi %@\",\"title_simple_replacements\":[{\"source\":\"0\",\"name\":\"first\"}],"
                + "\"text\":\"In %@%@\",\"text_simple_replacements\":[{\"source\":\"1\",\"name\":\"city\",\"default\":\"town\"}]}"));
        assertEquals("Hi Ann", notification.getTitle(app));
        assertEquals("In town", notification.getText(app));
        // Even with null JSON, a fallback title is returned.
        assertEquals("Default Title", new ProximityNotification(null).getTitle(app));
    }

    @Test
    public void polygonContainsPointsOutsideItsHolesAndInAnyMember() throws Exception {
        // Each ring repeats its first point at the end, and the second ring of a Polygon is a
        // hole.
        String square = "[[0,0],[10,0],[10,10],[0,10],[0,0]]";
        String hole = "[[4,4],[6,4],[6,6],[4,6],[4,4]]";
        ProximityPolygon polygon = new ProximityPolygon(app, "{\"type\":\"Polygon\",\"coordinates\":[" + square + "," + hole + "]}");
        assertTrue(polygon.isPointInPolygon(app, 2, 2));
        // (5,5) lies in the hole, so it counts as outside, and (20,20) lies beyond the square.
        assertFalse(polygon.isPointInPolygon(app, 5, 5));
        assertFalse(polygon.isPointInPolygon(app, 20, 20));
        // A Java serialization round trip must leave the rings working.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(polygon);
        polygon = (ProximityPolygon) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertTrue(polygon.isPointInPolygon(app, 2, 2));
        assertFalse(polygon.isPointInPolygon(app, 5, 5));
        String far = "[[20,0],[30,0],[30,10],[20,10],[20,0]]";
        // Each member is one ring: the 4 to 6 square and the 20 to 30 square. A point in either
        // counts, while (15,5) falls between them.
        ProximityPolygon multi = new ProximityPolygon(app, "{\"type\":\"MultiPolygon\",\"coordinates\":[[" + hole + "],[" + far + "]]}");
        assertTrue(multi.isPointInPolygon(app, 25, 5));
        assertFalse(multi.isPointInPolygon(app, 15, 5));
        try {
            // A Point geometry is rejected with InvalidParameterException.
            new ProximityPolygon(app, "{\"type\":\"Point\",\"coordinates\":[1,2]}");
            throw new AssertionError("Point accepted");
        } catch (InvalidParameterException expected) {
        }
    }
}
