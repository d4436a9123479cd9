/*
 * Holds a notification's type, title and text parsed from JSON, with defaults for absent keys. It
 * keeps the raw JSON as a String so the object stays Serializable. The title and text getters
 * rerun SimpleTextReplacer on that JSON at each call to fill placeholders for the given Context.
 */
package com.rennetec.library;

import android.content.Context;
import android.util.Log;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ProximityNotification implements Serializable {

	private int type;
	private String title;
	private String text;
	private String rawJson;

	public ProximityNotification(JSONObject json) {
        try {
			// Absent keys fall back to type 0 and the default strings; a key present with a value
			// that cannot be converted throws and lands in the catch.
			int type = json.has("type") ? json.getInt("type") : 0;
			String title = json.has("title") ? json.getString("title") : "Default Title";
			String text = json.has("text") ? json.getString("text") : "Default Text";
			setType(type);
            setTitle(title);
            setText(text);
            rawJson = json.toString();
        } catch (Exception e) {
            Log.e("ProximitySDK","Notification parse failed.  Defaulting "+e.getMessage());
            // rawJson stays null on this path, so the getters later return these defaults without
            // any substitution.
            setDefaults(0, "Default Title", "Default Text");
        }

	}

	private void setDefaults(int type, String title, String text) {

		setType(type);
		setTitle(title);
		setText(text);
	}

	public int getType() {
		return type;
	}

	public String getTitle(Context context) {
        if (rawJson != null) {
            SimpleTextReplacer replacer = new SimpleTextReplacer();
			try {
				// Each call overwrites the stored title. If the replacer fails internally it
				// returns an empty string, which then becomes the title; only a JSONException here
				// keeps the previous title.
				setTitle(replacer.getNotificationTitle(context, new JSONObject(rawJson)));
			} catch (JSONException e) {
                if (ProximityConfig.loggingEnabled)
					ProximityLog.log(context, "ProximitySDK", "Notification: getTitle: failed " + e.getMessage());
            }
        }
        return title;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText(Context context) {
        if (rawJson != null) {
            SimpleTextReplacer replacer = new SimpleTextReplacer();
            try {
                // Works the same way as getTitle, overwriting the stored text with the replaced
                // value.
                setText(replacer.getNotificationText(context, new JSONObject(rawJson)));
            } catch (JSONException e) {
                if (ProximityConfig.loggingEnabled)
					ProximityLog.log(context, "ProximitySDK", "Notification: getTitle: failed " + e.getMessage());
            }
        }
        return text;
	}

	public void setText(String text) {
		this.text = text;
	}

}
