/*
 * Keeps a long value per location id. The values are loaded once from the PreferenceStore key
 * "sw_lomp" in the constructor, and the whole map is written back after each update. A location
 * with no entry reads as 0, and both accessors are synchronized on the instance.
 */
package com.rennetec.library;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class LastOfferMap {

    private HashMap<Integer, Long> lastOfferMap;
    private Context context;

    public LastOfferMap(Context context) {
        this.context = context;
        Object lomp;
        try {
            lomp = (new PreferenceStore(context)).read("sw_lomp");
            // Anything stored under the key that is not a HashMap, including a null read, becomes
            // an empty map; the types of the entries inside are not checked.
            if (!(lomp instanceof HashMap)) {
                Log.i("ProximitySDK", "Last offer map is wrong type... ");
                lomp = new HashMap<Integer, Long>();
            }
            lastOfferMap = (HashMap<Integer, Long>)lomp;
        } catch (Exception e) {
            Log.i("ProximitySDK", "Last offer map has not been set. ");
            lastOfferMap = new HashMap<Integer, Long>();
        }
    }

    public synchronized long getLastOffer(Integer locationId) {
        if (lastOfferMap.get(locationId) != null) {
            return lastOfferMap.get(locationId);
        }
        else {
            return 0L;
        }
    }

    public synchronized void setLastOffer(Integer locationId, long lastOffer) {
        lastOfferMap.put(locationId, lastOffer);
        // The in-memory map is updated before the write, so a failed write is only logged and the
        // new value still holds in this instance.
        try {
            (new PreferenceStore(context)).write("sw_lomp", lastOfferMap);
        } catch (Exception e) {
            Log.i("ProximitySDK", "Can't write last offer map "+e.getMessage());
        }
    }

}
