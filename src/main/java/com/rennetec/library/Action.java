/*
 * Wraps the notification that an action's JSON object describes; Event and ServerTag build one
 * from their "action" objects, and EventDispatcher shows it.
 */
package com.rennetec.library;

import org.json.JSONObject;

/**
 * What a tag or event does when it fires: a notification with a title and a text.
 */
public class Action {

    private final ProximityNotification notification;

    public Action(JSONObject json) {
        notification = new ProximityNotification(json);
    }

    public ProximityNotification getNotification() {
        return notification;
    }
}
