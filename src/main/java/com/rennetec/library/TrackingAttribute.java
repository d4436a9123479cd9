/*
 * Reuses Attribute's reading over the separate "sw_tracking_attributes" file, so a tracking value
 * and a host attribute with the same name never collide. The private constructor leaves
 * getInstance as the only way to make one.
 */
package com.rennetec.library;

import android.content.Context;

/**
 * Named tracking values, kept apart from the host's attributes in their own SharedPreferences file.
 */
public class TrackingAttribute extends Attribute {

    public static final String PREFERENCES_NAME = "sw_tracking_attributes";

    private TrackingAttribute(Context context) {
        super(context, PREFERENCES_NAME);
    }

    public static TrackingAttribute getInstance(Context context) {
        return new TrackingAttribute(context);
    }
}
