/*
 * Stand-in for the Fyber SDK's offer wall, which no registry serves: it shows a notice in place
 * of the offers. Having no offers, it never reports earned currency to the listener.
 */
package com.fyber;

import android.app.Activity;
import android.widget.Toast;

public class OfferWall {

    public interface VirtualCurrencyListener {
        void onCurrencyEarned(int amount);
    }

    public static void show(Activity activity, VirtualCurrencyListener listener) {
        Toast.makeText(activity, "Fyber offer wall", Toast.LENGTH_SHORT).show();
    }
}
