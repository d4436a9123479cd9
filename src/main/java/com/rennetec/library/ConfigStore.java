/*
 * Merges key/value configuration into ProximityConfig's static map through a lazily made
 * singleton; keys already present are overwritten and keys not given are kept.
 */
package com.rennetec.library;

import java.util.HashMap;

/**
 * Applies key/value configuration to ProximityConfig.
 */
public class ConfigStore {

    private static ConfigStore instance = null;

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            instance = new ConfigStore();
        }
        return instance;
    }

    public void applyConfig(HashMap<String, String> config) {
        ProximityConfig.configValues.putAll(config);
    }
}
