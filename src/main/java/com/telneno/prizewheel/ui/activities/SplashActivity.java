/*
 * Fetches the wheel's remote configuration in parallel through the shared ReqQue before the home
 * screen opens. It loads points per entry, daily bonus points, the video-ad choice, eight main and
 * eight bonus slot values with their slot images, and the device's public IP. Every success
 * callback stores its piece in a field and calls goHome, which continues only once every field is
 * filled. The counts then go to HomeActivity as extras, and the arrays and bitmaps go to MyDB.
 * Errors share one listener that shows a single blocking dialog whose button finishes the app
 * screen.
 */
package com.telneno.prizewheel.ui.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.telneno.prizewheel.R;
import com.telneno.prizewheel.utils.MyDB;
import com.telneno.prizewheel.utils.ReqQue;
import cn.pedant.SweetAlert.SweetAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Parsed into points and passed on as "PointsForEntry".
     */
    private static final String URL_POINTS_FOR_ENTRY = "https://wheelapp.example/pointsforentry/points.txt";
    private static final String URL_VALUES = "https://www.wheelapp.example/drawing2.txt";
    private static final String URL_BONUS_VALUES = "https://www.wheelapp.example/bonusdrawing2.txt";
    /**
     * %d is the slot index: 0–7 for the main wheel and 8–15 for the bonus wheel.
     */
    private static final String URL_IMAGES = "https://wheelapp.example/images/slots/slot.%d@2x.png";
    private static final String URL_VOID_IMAGES = "https://wheelapp.example/voidslots/void.%d@2x.png";
    private static final String URL_DAILY_BONUS_POINTS = "https://wheelapp.example/dailypoints.txt";
    private static final String URL_IP_ADDRESS = "https://api.ipify.org/?format=json";
    /**
     * Each array holds exactly eight slots, matching the eight lines read from each values file.
     */
    private final int[] values = new int[8];
    private final int[] bonusValues = new int[8];
    private final int[] pointsRequired = new int[8];
    private final int[] bonusPointsRequired = new int[8];
    private final Bitmap[] bitmaps = new Bitmap[8];
    private final Bitmap[] bonusBitmaps = new Bitmap[8];
    private static final String URL_WATERFALL = "https://wheelapp.example/androidwaterfall.txt";
    private SharedPreferences prefs;
    /**
     * -1 marks a value not yet received, so a parsed -1 looks the same as a missing reply to
     * goHome.
     */
    private int points = -1;
    private int dailyBonusPoints = -1;
    /**
     * Counts delivered slot images; goHome requires 16, eight main plus eight bonus.
     */
    private int counter;
    /**
     * Also written to the "ipAddress" preference when it arrives.
     */
    String ipAddress;
    private SweetAlertDialog dialog;
    private String waterfall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        final ReqQue rq = ReqQue.getInstance(this);
        // Shared by every request; showVolleyError turns the first failure into the only dialog.
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                showVolleyError(error);
            }
        };
        rq.addToRequestQueue(new StringRequest(URL_POINTS_FOR_ENTRY, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Surrounding whitespace such as a trailing newline is ignored; any other
                    // unparsable reply is shown as a parse error.
                    points = Integer.parseInt(response.trim());
                } catch (NumberFormatException e) {
                    showVolleyError(new ParseError(e));
                }
                // Still called after a parse failure, but points stays -1, so goHome does not
                // continue.
                goHome();
            }
        }, errorListener));
        rq.addToRequestQueue(new StringRequest(URL_DAILY_BONUS_POINTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dailyBonusPoints = Integer.parseInt(response.trim());
                } catch (NumberFormatException e) {
                    showVolleyError(new ParseError(e));
                }
                goHome();
            }
        }, errorListener));

        rq.addToRequestQueue(new StringRequest(URL_WATERFALL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    Log.i("Splash", response);
                    waterfall = response;
                    // Only the first character matters: a reply starting with "a" stores
                    // "adColony", and any other stores "vungle".
                    if (waterfall.startsWith("a")) {
                        prefs.edit().putString("waterfall", "adColony").apply();
                    } else {
                        prefs.edit().putString("waterfall", "vungle").apply();
                    }
                    Log.i("Splash", prefs.getString("waterfall", ""));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                goHome();
            }
        }, errorListener));
        rq.addToRequestQueue(new StringRequest(URL_VALUES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Each of the first eight lines is comma-separated: field two is the slot value
                // and an optional field three the points required. "x,100,25\r" gives 100 and 25,
                // with the \r left by splitting on \n removed. With only two fields,
                // pointsRequired stays 0. Fewer lines or a non-numeric value throws inside this
                // listener.
                String[] arr = response.split("\n");
                for (int i = 0; i < 8; i++) {
                    String[] b = arr[i].split(",");
                    values[i] = Integer.parseInt(b[1].trim());
                    if (b.length == 3)
                        try {
                            pointsRequired[i] = Integer.parseInt(b[2].replace("\r", ""));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                }

                for (int i = 0; i < 8; i++) {
                    // A value of 0 selects the void image for that slot. Image requests start only
                    // after the values are parsed, so the choice is always known.
                    String url = String.format(values[i] != 0 ? URL_IMAGES : URL_VOID_IMAGES, i);
                    final int finalI = i;
                    rq.addToRequestQueue(new ImageRequest(url,
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    bitmaps[finalI] = response;
                                    counter++;
                                    goHome();
                                }
                            }, 1000, 1000, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, errorListener));
                }
            }
        }, errorListener));
        rq.addToRequestQueue(new StringRequest(URL_BONUS_VALUES, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String[] arr = response.split("\n");
                for (int i = 0; i < 8; i++) {
                    String[] b = arr[i].split(",");
                    bonusValues[i] = Integer.parseInt(b[1].trim());
                    if (b.length == 3)
                        try {
                            bonusPointsRequired[i] = Integer.parseInt(b[2].replace("\r", ""));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                }

                // Bonus wheel slot images are numbered 8 to 15 on the server
                for (int i = 8; i < 16; i++) {
                    String url = String.format(bonusValues[i - 8] != 0 ? URL_IMAGES : URL_VOID_IMAGES, i);
                    final int finalI = i;
                    rq.addToRequestQueue(new ImageRequest(url,
                            new Response.Listener<Bitmap>() {
                                @Override
                                public void onResponse(Bitmap response) {
                                    bonusBitmaps[finalI - 8] = response;
                                    counter++;
                                    goHome();
                                }
                            }, 1000, 1000, ImageView.ScaleType.CENTER, Bitmap.Config.RGB_565, errorListener));
                }
            }
        }, errorListener));
        rq.addToRequestQueue(new JsonObjectRequest(URL_IP_ADDRESS, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // goHome runs only when an "ip" field is read; a reply without it throws
                    // JSONException, which is only logged, so the splash keeps waiting with no
                    // dialog.
                    if(response != null) {
                        ipAddress = response.getString("ip");
                        prefs.edit().putString("ipAddress", ipAddress).apply();
                        goHome();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, errorListener));
        // Keeps the display awake while the many requests complete.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    // Moves on only once all remote values and all 16 slot images have arrived
    protected void goHome() {
        // -1 and empty stand for "not yet received", so every response calls this and only the
        // last one gets through.
        if (points != -1 && dailyBonusPoints != -1 && counter == 16
                && !TextUtils.isEmpty(ipAddress) && !TextUtils.isEmpty(waterfall)) {
            Intent intent = new Intent(this, HomeActivity.class);
            intent.putExtra("PointsForEntry", points);
            intent.putExtra("DailyBonusPoints", dailyBonusPoints);
            // Only the two counts travel as extras; the value arrays and bitmaps are handed over
            // through the MyDB singleton.
            MyDB.getInstance().setWheelImageValues(values);
            MyDB.getInstance().setWheelImagePointsRequired(pointsRequired);
            MyDB.getInstance().setBonusWheelImageValues(bonusValues);
            MyDB.getInstance().setBonusWheelImagePointsRequired(bonusPointsRequired);
            MyDB.getInstance().setWheelImages(bitmaps);
            MyDB.getInstance().setBonusWheelImages(bonusBitmaps);
            startActivity(intent);
            finish();
        }
    }

    protected void showVolleyError(VolleyError error) {
        // dialog is never reset, so after the first error every later failure is ignored.
        if (dialog != null) return;
        dialog = new SweetAlertDialog(this, SweetAlertDialog.ERROR_TYPE);
        dialog.setCancelable(false);
        // Timeout and both connection errors share the network message; they are tested before the
        // other VolleyError subclasses.
        if (error instanceof TimeoutError ||
                error instanceof NoConnectionError ||
                error instanceof NetworkError) {
            dialog.setTitleText(getString(R.string.no_network_title));
            dialog.setContentText(getString(R.string.no_network_message));
        } else if (error instanceof AuthFailureError) {
            dialog.setTitleText(getString(R.string.auth_error_title));
            dialog.setContentText(getString(R.string.auth_error_message));

        } else if (error instanceof ServerError) {
            dialog.setTitleText(getString(R.string.server_error_title));
            dialog.setContentText(getString(R.string.server_error_message));
        } else if (error instanceof ParseError) {
            dialog.setTitleText(getString(R.string.parse_error_title));
            dialog.setContentText(getString(R.string.parse_error_message));
        } else {
            dialog.setTitleText("Error");
            dialog.setContentText("Volley Error " + error.toString());
        }
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                // Offers no retry; confirming just closes the splash.
                finish();
            }
        });
        // Skips showing when the activity is already finishing, such as after goHome's finish or a
        // confirmed error.
        if (!isFinishing()) dialog.show();
    }
}
