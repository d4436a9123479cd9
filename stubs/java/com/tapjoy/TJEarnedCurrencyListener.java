/*
 * Stand-in for the Tapjoy SDK's earned-currency listener, which no registry serves.
 */
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
