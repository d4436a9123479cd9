/*
 * Opens the TapSense ad page in the SDK's own activity and, once the ad completes, reports the ad
 * end to the server and surfaces any points earned. loadTapSense builds the page URL from shared
 * Utils state (app key and appsaholic ID) and fires the leaving-application listener event.
 * onAdComplete starts adEndPOST, which posts the current event ID off the UI thread, then parses
 * the points and notification text into Utils on the UI thread before notifying listeners.
 * Utils.m_objContext must already be set, since both the activity launch and the task depend on
 * it.
 */
package com.jalsafen.perksdk;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import java.util.Locale;

import org.json.JSONObject;

public class TapSense
{

	/*=======================
 * TapSense Methods 
 * Opens the TapSense ad page in the SDK activity
 =======================*/
	public static void loadTapSense()
	{
		Intent intent = new Intent(Utils.m_objContext,PerkSDKActivity.class);
		// tapsenseURL already ends in "?", so the query parameters are appended straight after it.
		String strURL = URLConstants.tapsenseURL + "api_key=" + Utils.m_strAppKey + "&appsaholic_id=" + Utils.m_strAppsaholicID;
		intent.putExtra("url", strURL);

		// These headers go under the extra key that Android's browser reads for additional HTTP
		// request headers.
		Bundle objMap = new Bundle();
		objMap.putString("Device-Info", Utils.m_sDeviceInfo);
		// Locale.toString yields a form such as "en_US" rather than an HTTP language tag.
		objMap.putString("Accept-Language", Locale.getDefault().toString());
		objMap.putString("User-Agent", Utils.m_sUserAgent);
		intent.putExtra("com.android.browser.headers", objMap);
		Utils.m_objContext.startActivity(intent);
		
		
		//Fire leaving app event
		PerkManager.firePerkListener("Leaving application");		
		

	}
	
	/*======================
 * TapSense Api Calls
 =======================*/
	

	private static class adEndPOST extends
			AsyncTask<String, Void, WebServiceResponse>
	{

		@Override
		protected WebServiceResponse doInBackground(String... arg0)
		{
			try
			{

				// The form body pairs the shared event ID with a fixed ad_source of TAP, so
				// Utils.m_strEventID must hold the current event before the task runs.
				String body = "appsaholic_id=" + (Utils.m_strAppsaholicID)
						+ "&api_key=" + (Utils.m_strAppKey) + "&event_id="
						+ Utils.m_strEventID+"&ad_source="+"TAP";

				Log.w(Utils.TAG + "2", Utils.m_strEventID);
				WebServiceResponse responseObj = WebService.postAPIResponse(
						URLConstants.ad_end, body);

				Log.w(Utils.TAG, "from PNV");

				return responseObj;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(WebServiceResponse responseObj)
		{
			try
			{
				// A null result from doInBackground throws here and is caught below, so no points
				// are stored, but the return notification and count refresh still run.
				JSONObject jsonObject = new JSONObject(
						responseObj.responseString);

				if (responseObj.responseStatusCode == 200
						&& responseObj.responseString != null
						&& responseObj.responseString.length() > 0)
				{
					JSONObject dataOBJ = jsonObject.getJSONObject("data");
					// org.json's getJSONObject throws instead of returning null when "data" is
					// missing, so that case also ends in the catch block.
					if (dataOBJ != null)
					{
						JSONObject notObj = dataOBJ.getJSONObject("notification");
						String points = dataOBJ.getString("points");
						String notPoints = notObj.getString("text");

						// Listeners receiving "Points earned" read the points and notification
						// text from these shared fields.
						Utils.m_strEventPoints = points;
						Utils.m_strNotificationText = notPoints;
						
						//FIRE EVENT FOR POINTS EARNED
						PerkManager.firePerkListener("Points earned");
					}
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
			// Runs whether or not the post succeeded.
			Functions.showReturnNotfication();
			new Functions.updateNotificationCount().execute();

		}
	}
	/*=============================
	 * Called when the TapSense ad has completed
	 ==============================*/

	public static void onAdComplete()
	{
		// An AsyncTask instance can execute only once, so each completion creates a new one.
		new adEndPOST().execute();
	}


}
