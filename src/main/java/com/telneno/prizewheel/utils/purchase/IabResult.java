/*
 * Wraps a billing response code and counts only 0 as success, so the helper's negative codes and
 * any nonzero billing code are failures.
 */
package com.telneno.prizewheel.utils.purchase;

/**
 * The outcome of a billing operation, from the billing response code.
 */
public class IabResult {

    private final int response;

    public IabResult(int response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
    }
}
