package com.rennetec.library;

import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Stores the results of beacon scans, grouped by visit and by beacon.
 */

public class BeaconScanCache {

    /**
     * Created lazily by getInstance, or set through setInstance.
     */
    private static BeaconScanCache instance = null;

    /**
     * Visit token maps to beacon key "uuid:major:minor", which maps to a capped list of scan
     * results.
     */
    private HashMap<String, HashMap<String, ArrayList<Beacon>>> beaconsByVisit;

    protected BeaconScanCache() {
        Log.i("ProximitySDK", "Area Scan: SWBeaconScanCache() new cache");
        beaconsByVisit = new HashMap<String, HashMap<String, ArrayList<Beacon>>>();
    }

    public static BeaconScanCache getInstance() {
        if (instance == null) {
            instance = new BeaconScanCache();
        }

        return instance;
    }

    /**
     * Replaces the shared instance.
     * @param cache the cache to use
     */
    public static void setInstance(BeaconScanCache cache) {
        instance = cache;
    }

    /**
     * Stores a clone rather than the caller's object. Once the list reaches the cap, the new
     * beacon replaces the lowest-RSSI entry only if strictly stronger. Example: cap 3 holding -60,
     * -80, -70: -75 replaces -80, and -85 is dropped.
     */
    private void addBeaconToScanList(ArrayList<Beacon> scanList, Beacon beacon) {

        try {
            Beacon clonedBeacon = (Beacon) beacon.clone();
            if (scanList.size() < ProximityConfig.getInstance().getMaxBeaconsPerScanList()) {
                scanList.add(clonedBeacon);
            } else {
                // Starting at MAX_VALUE lets the first entry set the minimum. With a cap of 0 the
                // list is empty and nothing is ever added.
                int weakestRssi = Integer.MAX_VALUE;
                int weakestBeaconPosition = 0;
                int scanListPosition = 0;
                for (Beacon b : scanList) {
                    if (b.getRssi() < weakestRssi) {
                        weakestRssi = b.getRssi();
                        weakestBeaconPosition = scanListPosition;
                    }
                    scanListPosition++;
                }
                if (clonedBeacon.getRssi() > weakestRssi) {
                    scanList.set(weakestBeaconPosition, clonedBeacon);
                }
            }
        } catch (CloneNotSupportedException e) {
            // A beacon that cannot be cloned is left out.
            Log.i("ProximitySDK", "Area Scan: addBeaconToScanList failed to copy beacon " + e.getLocalizedMessage());

        }

    }

    /**
     * Returns a new list of the beacons that have been reported during scans
     * @param visitToken the unique identifier for the current VisitToken
     * @return the list of beacons in this visit
     */
    public synchronized ArrayList<Beacon> getBeaconList(String visitToken) {
        // Flattens all beacon keys of the visit in HashMap order. The list is new, but its
        // elements are the cached objects.
        Log.i("ProximitySDK", "Area Scan: getBeaconList "+visitToken);
        ArrayList<Beacon> beaconList = new ArrayList<Beacon>();

        HashMap<String, ArrayList<Beacon>> beaconHash = beaconsByVisit.get(visitToken);
        if (beaconHash != null) {
            for (Map.Entry<String, ArrayList<Beacon>> entry : beaconHash.entrySet()) {
                for (Beacon nextBeacon : entry.getValue()) {
                    Log.i("ProximitySDK", "Area Scan: getBeaconList "+visitToken+" returning beacon " + nextBeacon.getUuid() + ":" + nextBeacon.getMajor() + ":" + nextBeacon.getMinor());
                    beaconList.add(nextBeacon);
                }
            }
        }
        else {
            Log.i("ProximitySDK", "Area Scan: getBeaconList "+visitToken+" beaconHash is null.");
        }
        return beaconList;
    }

    /**
     * Adds a copy of a scanned beacon; once the list for that beacon is full, it replaces the weakest entry if the new one is stronger.
     * @param visitToken the unique identifier for the current VisitToken
     * @param beacon the new beacon
     */
    public synchronized void addBeacon(String visitToken, Beacon beacon) {

        HashMap<String, ArrayList<Beacon>> beaconHash = beaconsByVisit.get(visitToken);
        // First beacon of a visit creates its map, which is stored back at the end.
        if (beaconHash == null){
            beaconHash = new HashMap<String, ArrayList<Beacon>>();
        }

        // Readings with the same uuid, major and minor share one capped list.
        String beaconKey = beacon.getUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
        ArrayList<Beacon> scanList = beaconHash.get(beaconKey);
        if (scanList == null) scanList = new ArrayList<Beacon>();
        addBeaconToScanList(scanList, beacon);

        Log.i("ProximitySDK", "Area Scan: adding beacon "+beaconKey+" to visit " + visitToken);
        beaconHash.put(beaconKey, scanList);
        beaconsByVisit.put(visitToken, beaconHash);


    }

    /**
     * Removes all beacons recorded for a visit
     * @param visitToken the unique identifier for the current VisitToken
     */
    public synchronized void clearVisit(String visitToken) {
        HashMap<String, ArrayList<Beacon>> beaconHash = beaconsByVisit.get(visitToken);
        // Empties the visit but keeps its entry, so getBeaconList then returns an empty list
        // without the "null" log.
        if (beaconHash != null) {
            beaconHash.clear();
        }
    }

}
