/*
 * A boxed static flag that defaults to true and stays as a test left it until reset.
 */
package com.telneno.prizewheel;

/** The host app's proximity settings, read by ProximityServiceManager; tests switch them. */
public class ProximityConfiguration {
    public static Boolean SERVICE_AUTO_START = true;
}
