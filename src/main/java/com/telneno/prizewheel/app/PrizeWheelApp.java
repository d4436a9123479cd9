/*
 * At app start, installs a Picasso singleton whose downloader passes each image URL through
 * ReqQue.rewrite. It also reads the advertising id on a background thread into a volatile field
 * that getIDFA returns. The Picasso install runs only once per process.
 */
package com.telneno.prizewheel.app;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.UrlConnectionDownloader;
import com.telneno.prizewheel.utils.ReqQue;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Reads the advertising id at start and points Picasso's image loads at the "server" setting, as
 * ReqQue does for Volley.
 */
public class PrizeWheelApp extends Application {

    private static volatile String idfa = "";
    private static boolean adOtherActivityShowing;
    private static boolean picassoInstalled;

    @Override
    public void onCreate() {
        super.onCreate();
        final ReqQue reqQue = ReqQue.getInstance(this);
        // Picasso.setSingletonInstance throws if a singleton already exists, so this flag, checked
        // under the class lock, keeps a second onCreate in the same process from calling it again.
        synchronized (PrizeWheelApp.class) {
            if (!picassoInstalled) {
                Picasso.setSingletonInstance(new Picasso.Builder(this).downloader(new UrlConnectionDownloader(this) {
                    @Override
                    protected HttpURLConnection openConnection(Uri path) throws IOException {
                        return super.openConnection(Uri.parse(reqQue.rewrite(path.toString())));
                    }
                }).build());
                picassoInstalled = true;
            }
        }
        new Thread(new Runnable() {
            public void run() {
                // getAdvertisingIdInfo blocks and must not run on the main thread, hence the
                // thread; when it fails or gives null, the id stays "".
                try {
                    String id = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext()).getId();
                    if (id != null) {
                        idfa = id;
                    }
                } catch (Exception e) {
                    Log.i("PrizeWheelApp", "No advertising id: " + e);
                }
            }
        }).start();
    }

    /**
     * The advertising id, "" until it is known.
     */
    public static String getIDFA() {
        return idfa;
    }

    public static void setAdOtherActivityShowing() {
        adOtherActivityShowing = true;
    }
}
