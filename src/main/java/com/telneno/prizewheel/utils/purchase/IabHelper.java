/*
 * Tracks a single pending purchase. launchPurchaseFlow sets the busy flag, remembers the request
 * code and listener, and starts the billing buy intent. handleActivityResult later matches the
 * request code, clears the listener and the flag, and reports one result to that listener. A
 * second launch before that result arrives throws IabAsyncInProgressException. A Purchase is built
 * only when the result code, the response code and the purchase data all show success.
 */
package com.telneno.prizewheel.utils.purchase;

import android.app.Activity;
import android.content.Intent;

import com.android.vending.billing.InAppBillingActivity;

import org.json.JSONException;

/**
 * Runs one in-app purchase flow at a time through Google Play's billing. The flow's answer comes
 * back through the activity's onActivityResult, which hands it to handleActivityResult.
 */
public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    private boolean asyncInProgress;
    private int requestCode;
    private OnIabPurchaseFinishedListener purchaseListener;

    /**
     * Clears only the busy flag; the listener and request code stay, so a later result carrying
     * the same code would still reach that listener.
     */
    public void flagEndAsync() {
        asyncInProgress = false;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener)
            throws IabAsyncInProgressException {
        if (asyncInProgress) {
            throw new IabAsyncInProgressException("Can't buy " + sku + ": another purchase flow is in progress.");
        }
        // The flag is set before the activity starts, so if startActivityForResult throws it stays
        // set until flagEndAsync is called.
        asyncInProgress = true;
        this.requestCode = requestCode;
        purchaseListener = listener;
        act.startActivityForResult(InAppBillingActivity.getBuyIntent(act, sku), requestCode);
    }

    /**
     * Returns false when the result is not this flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // A null listener means no flow is pending, so foreign request codes and repeated
        // deliveries are returned as unhandled.
        if (purchaseListener == null || requestCode != this.requestCode) {
            return false;
        }
        // The listener is taken and cleared before it is called, so it fires once even if its
        // callback starts a new flow.
        OnIabPurchaseFinishedListener listener = purchaseListener;
        purchaseListener = null;
        flagEndAsync();
        // A missing intent, or one without a response code, counts as a bad response.
        int response = data != null ? data.getIntExtra(InAppBillingActivity.RESPONSE_CODE, IABHELPER_BAD_RESPONSE) : IABHELPER_BAD_RESPONSE;
        String purchaseData = data != null ? data.getStringExtra(InAppBillingActivity.INAPP_PURCHASE_DATA) : null;
        if (resultCode != Activity.RESULT_OK || response != BILLING_RESPONSE_RESULT_OK || purchaseData == null) {
            // A failure that still carries success code 0 is relabelled: a non-OK result code
            // becomes user-cancelled, and otherwise missing purchase data becomes bad response.
            // For example, RESULT_CANCELED with response 0 reports -1005, while any nonzero
            // billing code passes through unchanged.
            if (response == BILLING_RESPONSE_RESULT_OK) {
                response = resultCode != Activity.RESULT_OK ? IABHELPER_USER_CANCELLED : IABHELPER_BAD_RESPONSE;
            }
            listener.onIabPurchaseFinished(new IabResult(response), null);
            return true;
        }
        try {
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK), new Purchase(purchaseData));
        } catch (JSONException e) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE), null);
        }
        return true;
    }
}
