/*
 * Reads the key/value configuration that PreferenceStore keeps under "sw_config"; ProximityService
 * applies it through ConfigStore at bootstrap.
 */
package com.rennetec.library;

import android.content.Context;

import java.util.HashMap;

/**
 * Reads the configuration cached in PreferenceStore under "sw_config".
 */
public class ConfigLoader {

    public static final String CACHED_CONFIG_KEY = "sw_config";

    /**
     * Returns null when nothing, or something other than a map, is cached.
     */
    @SuppressWarnings("unchecked")
    public static HashMap<String, String> loadCachedConfig(Context context) {
        try {
            Object config = new PreferenceStore(context).read(CACHED_CONFIG_KEY);
            // Any HashMap passes the check, and its entries are taken as String to String because
            // the unchecked cast does not verify them. A failed read is logged and also gives
            // null.
            return config instanceof HashMap ? (HashMap<String, String>) config : null;
        } catch (Exception e) {
            ProximityLog.log(context, "ProximitySDK", "ConfigLoader: no cached config " + e.getMessage());
            return null;
        }
    }
}
