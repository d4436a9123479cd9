/*
 * Stand-in for the Tapjoy SDK's offer wall, which no registry serves: it shows a notice in place
 * of the offers. Having no offers, it never reports earned currency to the listener.
 */
package com.tapjoy;

import android.app.Activity;
import android.widget.Toast;

public class Tapjoy {

    public static void showOfferwall(Activity activity, TJEarnedCurrencyListener listener) {
        Toast.makeText(activity, "Tapjoy offer wall", Toast.LENGTH_SHORT).show();
    }
}
