/*
 * Shows the notification text left in Utils by the ad_end answer as a long toast, and counts the
 * user's unclaimed events in the background. updateNotificationCount builds its GET from Utils'
 * appsaholic id and app key. It reads the answer with WebService.readResponse and stores the count
 * back in Utils on the main thread, so Utils must be set up before either member is used.
 */
package com.jalsafen.perksdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Notification helpers of the SDK.
 */
public class Functions {

	/**
	 * Shows the notification text from the last ad_end answer, when there is one.
	 */
	public static void showReturnNotfication() {
		if (!TextUtils.isEmpty(Utils.m_strNotificationText)) {
			Toast.makeText(Utils.m_objContext, Utils.m_strNotificationText, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * GETs the user's unclaimed events and keeps their count in Utils. The answer's "data" holds
	 * them as the array "events".
	 */
	public static class updateNotificationCount extends AsyncTask<Void, Void, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				String url = URLConstants.getNotifications + "appsaholic_id=" + Utils.m_strAppsaholicID
						+ "&api_key=" + Utils.m_strAppKey;
				HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
				WebServiceResponse response = WebService.readResponse(connection);
				connection.disconnect();
				// Any other status, or an answer without data.events, leaves the stored count
				// unchanged: a non-200 status falls to the null return, and bad JSON falls to the
				// catch.
				if (response.responseStatusCode == 200) {
					return new JSONObject(response.responseString).getJSONObject("data").getJSONArray("events").length();
				}
			} catch (Exception e) {
				Log.w(Utils.TAG, "unclaimed events: " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Integer count) {
			if (count != null) {
				Utils.m_iUnclaimedNotificationCount = count;
			}
		}
	}
}
