/*
 * Holds one beacon reading with no setters; InstallTracker joins uuid, major and minor into one
 * string when it reports a trigger.
 */
package com.rennetec.library;

/**
 * One beacon reading from a scan: the beacon's uuid, major and minor, and its signal strength.
 */
public class Beacon implements Cloneable {

    private String uuid;
    private int major;
    private int minor;
    private int rssi;

    public Beacon(String uuid, int major, int minor, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.rssi = rssi;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getRssi() {
        return rssi;
    }

    /**
     * The public override lets callers copy a reading; super.clone copies the four fields
     * shallowly, so the copy shares the same uuid String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
