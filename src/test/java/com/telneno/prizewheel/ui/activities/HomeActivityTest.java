/*
 * Builds HomeActivity and two other ad screens under Robolectric, then checks what they start and
 * what they store. The first test seeds the MyDB singleton with eight small bitmaps and value
 * arrays for both wheels and stores 70 points. It then clicks wheel children and calls info,
 * reading each started Intent from the activity's shadow. The second test checks the shared ad
 * code: one ANDROID_ID across screens, updatePoints changing the stored total, and the adsdisabled
 * preference stopping the stub interstitial's show count.
 */
package com.telneno.prizewheel.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.telneno.prizewheel.R;
import com.telneno.prizewheel.utils.MyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home's slots and info control, and the ads base that every ad screen shares. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Default preferences of the test application, the same store the activities read points and
     * adsdisabled from.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Test
    public void slotsAndInfoOpenTheirScreensWithExtras() {
        Bitmap[] images = new Bitmap[8];
        for (int i = 0; i < 8; i++) images[i] = Bitmap.createBitmap(4, 4, Bitmap.Config.RGB_565);
        MyDB db = MyDB.getInstance();
        db.setWheelImages(images);
        db.setBonusWheelImages(images);
        // Slot 1 is worth 0, so clicking it below must start nothing.
        db.setWheelImageValues(new int[] {100, 0, 300, 400, 500, 600, 700, 800});
        db.setBonusWheelImageValues(new int[] {200, 210, 220, 230, 240, 250, 260, 270});
        // With 70 points stored, bonus slot 3 needs 40, which Home sends on as pointsRequired.
        db.setBonusWheelImagePointsRequired(new int[] {10, 20, 30, 40, 50, 60, 70, 80});
        prefs.edit().putInt("points", 70).commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("70", ((TextView) home.findViewById(R.id.points_textview)).getText().toString());

        ((ViewGroup) home.findViewById(R.id.main_wheel)).getChildAt(1).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        ((ViewGroup) home.findViewById(R.id.main_wheel)).getChildAt(2).performClick();
        Intent signup = shadowOf(home).getNextStartedActivity();
        assertEquals(SignupActivity.class.getName(), signup.getComponent().getClassName());
        // The value travels as a String (300 becomes "300"), while the slot index travels as an
        // int.
        assertEquals("300", signup.getStringExtra("value"));
        assertEquals(2, signup.getIntExtra("selection", -1));

        ((ViewGroup) home.findViewById(R.id.bonus_wheel)).getChildAt(3).performClick();
        Intent premium = shadowOf(home).getNextStartedActivity();
        assertEquals(SignupPremiumActivity.class.getName(), premium.getComponent().getClassName());
        assertEquals("230", premium.getStringExtra("value"));
        // Bonus slots are numbered after the eight main ones, so child 3 gives 8 + 3 = 11.
        assertEquals(11, premium.getIntExtra("selection", -1));
        assertEquals(70, premium.getIntExtra("points", -1));
        assertEquals(40, premium.getIntExtra("pointsRequired", -1));

        // info accepts a null View, so no real click is needed.
        home.info(null);
        Intent info = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals(70, info.getIntExtra("points", -1));
    }

    @Test
    public void adsBaseKeepsIdAndPointsAndHonoursAdsDisabled() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        SubmitActivity submit = Robolectric.buildActivity(SubmitActivity.class).setup().get();
        assertFalse(info.ANDROID_ID.isEmpty());
        assertEquals(info.ANDROID_ID, submit.ANDROID_ID);

        info.updatePoints(5);
        info.updatePoints(-3);
        // Amounts are added to the stored total: 0 + 5 - 3 = 2.
        assertEquals(2, prefs.getInt("points", 0));

        // shownCount is static in the stub and keeps growing across tests, so only the change from
        // this snapshot is checked.
        int shown = InterstitialAd.shownCount;
        submit.showAdMobInterstitialAd();
        assertEquals(shown + 1, InterstitialAd.shownCount);
        prefs.edit().putBoolean("adsdisabled", true).commit();
        // A new SubmitActivity, created after adsdisabled is true, must not show the ad.
        Robolectric.buildActivity(SubmitActivity.class).setup().get().showAdMobInterstitialAd();
        assertEquals(shown + 1, InterstitialAd.shownCount);
    }
}
