/*
 * Reads named string values from a private SharedPreferences file. getInstance opens
 * "sw_attributes", and subclasses pass their own file name to the protected constructor. Each
 * getInstance call makes a new object over the same file.
 */
package com.rennetec.library;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Named values that the host app stores for the SDK, kept in their own SharedPreferences file.
 */
public class Attribute {

    public static final String PREFERENCES_NAME = "sw_attributes";

    private final SharedPreferences preferences;

    protected Attribute(Context context, String preferencesName) {
        preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
    }

    public static Attribute getInstance(Context context) {
        return new Attribute(context, PREFERENCES_NAME);
    }

    /**
     * Returns null when no value is stored under the name.
     */
    public String getAttributeValue(String name) {
        return preferences.getString(name, null);
    }
}
