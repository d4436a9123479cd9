/*
 * Stand-in for the Duapps ad SDK's interstitial, which no registry serves: plain, no network.
 * load() reports the ad received; show() reports it presented, then dismissed, as if the user
 * closed it at once.
 */
package com.duapps.ad;

import android.content.Context;

public class InterstitialAd {

    public enum Type {
        SCREEN
    }

    private AbsInterstitialListener listener;

    /**
     * Context, placement id and type are all ignored.
     */
    public InterstitialAd(Context context, int placementId, Type type) {
    }

    public void setInterstitialListener(AbsInterstitialListener listener) {
        this.listener = listener;
    }

    /**
     * Prefetches the ad; the stand-in has nothing to fetch.
     */
    public void fill() {
    }

    public void load() {
        if (listener != null) {
            listener.onAdReceive();
        }
    }

    public void show() {
        if (listener != null) {
            listener.onAdPresent();
            listener.onAdDismissed();
        }
    }
}
