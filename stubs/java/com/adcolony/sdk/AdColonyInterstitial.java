/*
 * Stand-in for the AdColony SDK's video interstitial, which no registry serves: show() plays
 * nothing and reports a successful reward to AdColony's reward listener.
 */
package com.adcolony.sdk;

public class AdColonyInterstitial {

    AdColonyInterstitial() {
    }

    public boolean show() {
        AdColonyRewardListener listener = AdColony.rewardListener;
        if (listener != null) {
            listener.onReward(new AdColonyReward(true));
        }
        return true;
    }
}
