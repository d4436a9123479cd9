/*
 * Builds JSON reports of tag reads and of actions and hands them to InstallTracker.post. That
 * sends them on a new thread to the "tags/report" and "actions/report" paths. Neither method waits
 * for or sees the server's answer.
 */
package com.rennetec.library;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports tag reads and the actions they led to to the proximity server, in the background.
 */
public class TagReporter {

    private final Context context;

    public TagReporter(Context context) {
        this.context = context;
    }

    /**
     * @param eventId the event that fired, or 0 for none
     */
    public void reportTag(String tagId, String token, int type, int eventId) {
        try {
            // An eventId of 0 is sent as it is when no event fired.
            JSONObject body = new JSONObject().put("tag", tagId).put("token", token).put("type", type)
                    .put("event", eventId);
            InstallTracker.post(context, "tags/report", body);
        } catch (JSONException e) {
            ProximityLog.log(context, "ProximitySDK", "TagReporter: reportTag failed " + e.getMessage());
        }
    }

    public void reportAction(String actionType, ServerTag tag, Action action) {
        try {
            JSONObject body = new JSONObject().put("type", actionType).put("tag", tag.getId())
                    .put("title", action.getNotification().getTitle(context));
            InstallTracker.post(context, "actions/report", body);
        } catch (JSONException e) {
            ProximityLog.log(context, "ProximitySDK", "TagReporter: reportAction failed " + e.getMessage());
        }
    }
}
