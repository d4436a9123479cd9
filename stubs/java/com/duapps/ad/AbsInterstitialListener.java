/*
 * Stand-in for the Duapps ad SDK's interstitial listener, which no registry serves.
 */
package com.duapps.ad;

public abstract class AbsInterstitialListener {

    public abstract void onAdReceive();

    public abstract void onAdDismissed();

    public abstract void onAdClicked();

    public abstract void onAdFail(int errorCode);

    public abstract void onAdPresent();
}
