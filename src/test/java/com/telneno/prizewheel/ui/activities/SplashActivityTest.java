/*
 * Runs SplashActivity against live HTTP servers and checks where it leads. Each test writes the
 * server preference before setup. It points either at a ContentServer serving stubs/content (or a
 * temp copy with edited files) or at a MockWebServer that fails every request. Looping.until then
 * pumps the main looper until Splash reacts. A good load starts Home with PointsForEntry and
 * DailyBonusPoints extras, stores waterfall and ipAddress preferences and fills the MyDB
 * singleton. A failed load shows a SweetAlertDialog instead.
 */
package com.telneno.prizewheel.ui.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.telneno.prizewheel.R;
import com.telneno.prizewheel.utils.MyDB;

import contentserver.ContentServer;
import java.io.File;
import java.nio.file.Files;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import testutil.Looping;

/** The app's start: Splash loads everything from the content stand-in and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void startShowsHome() throws Exception {
        // Serves the files of stubs/content over HTTP from this process.
        ContentServer server = new ContentServer(new File("stubs/content"));
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Splash takes its base address from this preference, so it must be written before
        // setupActivity.
        prefs.edit().putString("server", server.url()).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // peek rather than get, so the polling leaves the intent in place for the next line to
        // take.
        Looping.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        // Stopped only once Home's intent exists, after Splash has finished downloading.
        server.stop();

        assertEquals(HomeActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(100, intent.getIntExtra("PointsForEntry", 0));
        assertEquals(25, intent.getIntExtra("DailyBonusPoints", 0));
        assertTrue(splash.isFinishing());
        assertEquals("adColony", prefs.getString("waterfall", ""));
        assertEquals("127.0.0.1", prefs.getString("ipAddress", ""));
        // These arrays sit in the process-wide MyDB, which is where Home reads its wheels from.
        assertArrayEquals(new int[] {100, 250, 0, 500, 1000, 150, 0, 750}, MyDB.getInstance().getWheelImageValues());
        assertArrayEquals(new int[] {50, 100, 0, 777, 150, 200, 0, 300}, MyDB.getInstance().getBonusWheelImagePointsRequired());

        // Passing on Splash's own intent gives Home the PointsForEntry and DailyBonusPoints extras
        // Splash chose.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        // Output for a reader only; nothing here is asserted about these three labels.
        System.out.println("Home shows: bonus points " + text(home, R.id.points_textview)
                + ", points for entry " + text(home, R.id.points_for_entry_textview)
                + ", daily bonus points " + text(home, R.id.daily_bonus_points_textview));
        printWheel(home, R.id.main_wheel, "Prize wheel", MyDB.getInstance().getWheelImageValues());
        printWheel(home, R.id.bonus_wheel, "Bonus wheel", MyDB.getInstance().getBonusWheelImageValues());
    }

    @Test
    public void serverErrorShowsServerErrorDialogAndConfirmFinishes() throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Every path answers 500, so whichever file Splash asks for first fails.
                return new MockResponse().setResponseCode(500).setBody("down");
            }
        });
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("server", server.url("/").toString()).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // The failure reaches the main thread later, so the test waits for the dialog to appear.
        Looping.until(() -> ShadowDialog.getLatestDialog() != null);
        server.shutdown();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(splash.getString(R.string.server_error_title), dialog.getTitleText());
        // Not cancelable, so back cannot dismiss it; the confirm button is the only way out.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertTrue(splash.isFinishing());
        // Confirming ends Splash without ever starting Home.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void lineEndsAndZeroDailyPointsOpenHomeAndUnparsablePointsShowParseError() throws Exception {
        // Edits go to a temp copy, so stubs/content stays the same for other tests.
        File folder = Files.createTempDirectory("content").toFile();
        for (File file : new File("stubs/content").listFiles()) {
            Files.copy(file.toPath(), new File(folder, file.getName()).toPath());
        }
        // A trailing newline, and below a CRLF, must be stripped before parsing: "100\n" gives 100
        // and "0\r\n" gives 0.
        Files.write(new File(folder, "points.txt").toPath(), "100\n".getBytes());
        Files.write(new File(folder, "dailypoints.txt").toPath(), "0\r\n".getBytes());
        // Each line is position,value; for example "2,250\r\n" puts 250 in the second slot, giving
        // the array asserted below.
        Files.write(new File(folder, "drawing2.txt").toPath(), "1,100\r\n2,250\r\n3,0\r\n4,500\r\n5,1000\r\n6,150\r\n7,0\r\n8,750\r\n".getBytes());
        ContentServer server = new ContentServer(folder);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("server", server.url()).commit();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Looping.until(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = shadowOf(splash).getNextStartedActivity();
        assertEquals(100, intent.getIntExtra("PointsForEntry", -1));
        // A daily bonus of 0 still counts as a good load and opens Home.
        assertEquals(0, intent.getIntExtra("DailyBonusPoints", -1));
        assertArrayEquals(new int[] {100, 250, 0, 500, 1000, 150, 0, 750}, MyDB.getInstance().getWheelImageValues());

        // The server reads the folder live, so overwriting points.txt changes what the next Splash
        // downloads.
        Files.write(new File(folder, "points.txt").toPath(), "a hundred".getBytes());
        SplashActivity failed = Robolectric.setupActivity(SplashActivity.class);
        // No dialog came from the first run, so the latest one belongs to this failed Splash.
        Looping.until(() -> ShadowDialog.getLatestDialog() != null);
        server.stop();
        assertEquals(failed.getString(R.string.parse_error_title), ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText());
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Prints one wheel's slots, pairing child i with values[i] by position and reporting each
     * image's size, then checks there are eight.
     */
    private static void printWheel(HomeActivity home, int id, String name, int[] values) {
        ViewGroup wheel = home.findViewById(id);
        StringBuilder line = new StringBuilder(name + ":");
        for (int i = 0; i < wheel.getChildCount(); i++) {
            // Each child must be an ImageView holding a BitmapDrawable, or the cast throws.
            BitmapDrawable image = (BitmapDrawable) ((ImageView) wheel.getChildAt(i)).getDrawable();
            line.append(String.format(" [%d: %dx%d image]", values[i], image.getBitmap().getWidth(), image.getBitmap().getHeight()));
        }
        assertEquals(8, wheel.getChildCount());
        System.out.println(line);
    }
}
