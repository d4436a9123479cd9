/*
 * Stand-in for the AdColony SDK's reward listener, which no registry serves.
 */
package com.adcolony.sdk;

public interface AdColonyRewardListener {
    void onReward(AdColonyReward reward);
}
