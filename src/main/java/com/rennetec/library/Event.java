/*
 * Builds a tag event from its JSON: "id", a "type" naming a TagEventType constant, an "action"
 * object and an optional "delay" in seconds. A positive delay marks it for ActionScheduler, and
 * last-fired times are kept per scope under the object's lock.
 */
package com.rennetec.library;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * An event of a tag, such as entering it: its action, an optional delay in seconds, and when it
 * last fired in each scope.
 */
public class Event {

    private final int id;
    private final TagEventType type;
    private final Action action;
    private final long delay;
    private final HashMap<String, Long> lastFired = new HashMap<String, Long>();

    public Event(JSONObject json) throws JSONException {
        id = json.getInt("id");
        // A type name with no matching constant makes valueOf throw IllegalArgumentException, not
        // JSONException.
        type = TagEventType.valueOf(json.getString("type"));
        action = new Action(json.getJSONObject("action"));
        delay = json.optLong("delay", 0);
    }

    public int getId() {
        return id;
    }

    public TagEventType getType() {
        return type;
    }

    public Action getAction() {
        return action;
    }

    public long getDelay() {
        return delay;
    }

    public boolean isDelayedAction() {
        return delay > 0;
    }

    public synchronized void setLastFired(String scope, long time) {
        lastFired.put(scope, time);
    }
}
