/*
 * Holds the SDK's process-wide settings: static flags, the key/value map that ConfigStore fills
 * and the getters parse, and a singleton with the auto-start flag and a cache of ServerTags by id.
 * The getters fall back to defaults when a key is absent.
 */
package com.rennetec.library;

import java.util.HashMap;

/**
 * The SDK's settings: flags, the applied key/value configuration and the cache of resolved tags.
 */
public class ProximityConfig {

    public static boolean loggingEnabled = false;
    public static boolean waitForDebugger = false;

    /**
     * The configuration applied through ConfigStore; the getters below read it.
     */
    public static HashMap<String, String> configValues = new HashMap<String, String>();

    public static final String MAX_BEACONS_PER_SCAN_LIST = "maxBeaconsPerScanList";
    public static final String SERVER_URL = "serverUrl";

    private static ProximityConfig instance = null;

    private boolean serviceAutoStart = true;
    private final HashMap<String, ServerTag> tags = new HashMap<String, ServerTag>();

    public static synchronized ProximityConfig getInstance() {
        if (instance == null) {
            instance = new ProximityConfig();
        }
        return instance;
    }

    public boolean isServiceAutoStart() {
        return serviceAutoStart;
    }

    public void setServiceAutoStart(boolean serviceAutoStart) {
        this.serviceAutoStart = serviceAutoStart;
    }

    public int getMaxBeaconsPerScanList() {
        String value = configValues.get(MAX_BEACONS_PER_SCAN_LIST);
        // With no "maxBeaconsPerScanList" key the limit is 10. A value such as "25" gives 25, and
        // a value that is not a number makes parseInt throw NumberFormatException.
        return value != null ? Integer.parseInt(value) : 10;
    }

    /**
     * The proximity server's base URL, ending in "/".
     */
    public String getServerUrl() {
        String value = configValues.get(SERVER_URL);
        return value != null ? value : "https://api.proximity.example/";
    }

    public synchronized ServerTag getTag(String tagId) {
        // Returns null for a tag id that was never put.
        return tags.get(tagId);
    }

    public synchronized void putTag(String tagId, ServerTag tag) {
        tags.put(tagId, tag);
    }
}
