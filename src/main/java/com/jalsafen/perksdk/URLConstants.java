/*
 * Holds the SDK's server and portal addresses as static strings, built at class load from bIsProd,
 * which picks a production or development host for each of four base domains. Every endpoint below
 * is formed by concatenating one of those bases with a fixed path. The v1 entries under
 * api_domainName are JSON API calls such as the ad-end post, while the dash entries under
 * appsaholic_domainName are portal pages, such as tapsenseURL, shown in the SDK activity.
 */
package com.jalsafen.perksdk;

public class URLConstants {

	/**
	 * Read only while the static fields initialize; changing it later does not rebuild URLs that
	 * were already built.
	 */
	public static boolean bIsProd = true;

	public static String DEVICE_TYPE = "appsaholic_aphone";
	
	public static String domainName = bIsProd ? "http://api.rewards.example/"
			: "http://api-dev.rewards.example/";

	public static String search_domainName = bIsProd ? "https://rewards.example/"
			: "http://search-dev.rewards.example/";
	
	public static String appsaholic_domainName = bIsProd ? "https://portal.example/"
			: "http://staging.portal.example/";
	
	
	public static String api_domainName = bIsProd ? "https://api.portal.example/"
			: "http://api-dev.portal.example/";


	/**
	 * Static fields initialize top to bottom, so each base domain must be declared above any URL
	 * that concatenates it, or the URL would start with "null".
	 */
	public static String myAccount = search_domainName + "perk/account";

	/**
	 * A relative path with no domain, so the caller supplies the host.
	 */
	public static String logoutAppsaholic = "accounts/logout?from=appsaholic";

	public static String forgotPwd = search_domainName
			+ "accounts/reset_new_password?mobile=1";

	public static String viewNotifications = search_domainName
			+ "perk/viewallnotifications?from=appsaholic";

	public static String portalURL = (appsaholic_domainName + "dash/v3/perk/perk_sdk_start");



	
	/*==============
	 * API CONSTANTS
	 ================*/

	public static String sdkInit = (api_domainName + "v1/sdks/init.json");	
	public static String trackEvent = (api_domainName + "v1/events.json");
	public static String toggleStatus = (api_domainName + "v1/sdks/status.json");
	/**
	 * The trailing "?" lets callers append query parameters directly, as with geoURL and the
	 * portal ad pages.
	 */
	public static String getNotifications =  (api_domainName + "v1/events/unclaimed.json?");
	public static String ad_end = (api_domainName + "v1/ads.json");
	public static String kGetUserPoints = (api_domainName + "v1/users/appsaholic_id/points.json");	
	public static String pollFishURlSecondary = (api_domainName + "v1/offers.json");
	public static String claimURL =(api_domainName + "v1/claims.json");
	public static String userInfoURL =(api_domainName + "v1/users/appsaholic_id.json");
	public static String geoURL = (api_domainName + "v1/countries/whitelisted.json?");
	public static String standaloneAdStart = (api_domainName + "v1/ads/track.json");
	public static String standaloneAdEnd = (api_domainName + "v1/ads/end.json");

	
	/*==============
	 * PORTAL PAGE URLS
	 ================*/
	
	public static String claimNotificationURL = (appsaholic_domainName + "dash/v4/perk/unclaimed_events");
	public static String trialPayURL = (appsaholic_domainName + "dash/v4/perk/trailpay_single_offer");	
	public static String pubNativeURL =(appsaholic_domainName + "dash/v4/perk/pubnative_ads?");
	public static String tapsenseURL =(appsaholic_domainName + "dash/v4/perk/tapsense_ads?");
	public static String pollFishURl = (appsaholic_domainName + "dash/v4/perk/take_survey?");
	public static String signUpURL = (appsaholic_domainName + "dash/v4/perk/perk_account");
	/**
	 * Same address as signUpURL; sucessSignIn adds only a #success fragment to it.
	 */
	public static String signInURL =(appsaholic_domainName + "dash/v4/perk/perk_account");
	public static String sucessSignIn = (appsaholic_domainName + "dash/v4/perk/perk_account#success");
	public static String datapointsURL = (appsaholic_domainName + "dash/v4/perk/datapoint_survey");
	
	/**
	 * Uses the dash/v3 path like portalURL, unlike the v4 portal pages above.
	 */
	public static String loginURL = (appsaholic_domainName + "dash/v3/perk/perk_account");

	
	
}
