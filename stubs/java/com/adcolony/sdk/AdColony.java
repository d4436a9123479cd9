/*
 * Stand-in for the AdColony SDK, which no registry serves: plain, no network. A request is filled
 * at once, unless setFill(false) says there is no fill.
 */
package com.adcolony.sdk;

public class AdColony {

    static AdColonyRewardListener rewardListener;
    private static boolean fill = true;

    public static boolean setRewardListener(AdColonyRewardListener listener) {
        rewardListener = listener;
        return true;
    }

    public static AdColonyRewardListener getRewardListener() {
        return rewardListener;
    }

    public static void setFill(boolean hasFill) {
        fill = hasFill;
    }

    /**
     * zoneId is ignored; every zone gets the same answer.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener) {
        if (fill) {
            listener.onRequestFilled(new AdColonyInterstitial());
        } else {
            listener.onRequestNotFilled(new AdColonyZone());
        }
        return true;
    }
}
