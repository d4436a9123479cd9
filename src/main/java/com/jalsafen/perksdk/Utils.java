/*
 * Holds the SDK's shared state in static fields read by Functions; nothing here sets them, so each
 * stays null (or 0 for the count) until the caller or an answer fills it.
 */
package com.jalsafen.perksdk;

import android.content.Context;

/**
 * The SDK's shared state. The SDK's caller sets the context, keys and device fields before use.
 */
public class Utils {

	public static final String TAG = "PerkSDK";

	public static Context m_objContext;
	public static String m_strAppKey;
	public static String m_strAppsaholicID;
	public static String m_sDeviceInfo;
	public static String m_sUserAgent;
	public static String m_strEventID;

	/**
	 * Set from the ad_end answer.
	 */
	public static String m_strEventPoints;
	public static String m_strNotificationText;

	/**
	 * The user's unclaimed events, as last counted by Functions.updateNotificationCount.
	 */
	public static int m_iUnclaimedNotificationCount;
}
