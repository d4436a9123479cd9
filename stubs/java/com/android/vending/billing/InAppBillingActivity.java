/*
 * Stand-in for Google Play's in-app billing, a host that can't run here. Its purchase screen
 * answers at once: unpaid (the user cancelled, no purchase made), unless a test's own call to
 * setPaid(true) says the user pays. No key, no signature.
 */
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class InAppBillingActivity extends Activity {

    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final int RESULT_USER_CANCELED = 1;

    private static boolean paid;

    public static void setPaid(boolean userPays) {
        paid = userPays;
    }

    /**
     * The intent that opens the purchase screen for the item; its answer comes back through
     * onActivityResult.
     */
    public static Intent getBuyIntent(Context context, String sku) {
        return new Intent(context, InAppBillingActivity.class).putExtra("sku", sku);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent answer = new Intent();
        if (paid) {
            answer.putExtra(RESPONSE_CODE, 0);
            // The purchase data holds only productId and purchaseState, while Play's also carries
            // an order id, purchase token and purchase time.
            answer.putExtra(INAPP_PURCHASE_DATA, "{\"productId\":\"" + getIntent().getStringExtra("sku") + "\",\"purchaseState\":0}");
            setResult(RESULT_OK, answer);
        } else {
            answer.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            setResult(RESULT_CANCELED, answer);
        }
        finish();
    }
}
