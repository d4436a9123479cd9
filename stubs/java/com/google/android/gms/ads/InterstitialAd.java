/*
 * Stand-in for the Google Mobile Ads SDK's interstitial, which no registry serves: plain, no
 * network. Loading reports onAdLoaded at once; show() shows nothing and only counts.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    /**
     * How many interstitials have been shown in this process.
     */
    public static int shownCount;

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reports onAdClosed before returning; the SDK does so only once the user dismisses the ad.
     */
    public void show() {
        loaded = false;
        shownCount++;
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
