/*
 * Stand-in for the Google Mobile Ads SDK's AdRequest, which no registry serves: plain, no network.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
