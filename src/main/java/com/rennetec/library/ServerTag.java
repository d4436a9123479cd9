/*
 * Holds a proximity tag's id, expiry, optional action and events; fill sets them from the server's
 * JSON, and findEvent queries them by event type. isExpired compares a time in ms against the
 * expiry, which fill resets to now plus the answer's ttl.
 */
package com.rennetec.library;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tag as the proximity server describes it: an id, an expiry time, an optional action and its
 * events.
 */
public class ServerTag {

    private final String id;
    private long expiry;
    private Action action;
    private ArrayList<Event> events = new ArrayList<Event>();
    private final HashMap<TagEventType, Event> lastEvents = new HashMap<TagEventType, Event>();

    /**
     * @param expiry the time in milliseconds from which the tag is expired
     */
    public ServerTag(String id, long expiry) {
        this.id = id;
        this.expiry = expiry;
    }

    /**
     * Takes the server's description: "ttl" in seconds from now, an optional "action" and an
     * optional "events" array. Nothing changes when the description can't be read.
     */
    void fill(JSONObject json) throws JSONException {
        // All events are parsed and the ttl is read before any field is set, so one bad event or a
        // missing ttl throws before the tag changes.
        ArrayList<Event> newEvents = new ArrayList<Event>();
        JSONArray eventsJson = json.optJSONArray("events");
        for (int i = 0; eventsJson != null && i < eventsJson.length(); i++) {
            newEvents.add(new Event(eventsJson.getJSONObject(i)));
        }
        long ttl = json.getLong("ttl");
        action = json.has("action") ? new Action(json.getJSONObject("action")) : null;
        events = newEvents;
        // The ttl is in seconds: a ttl of 60 read at 1 000 000 ms sets the expiry to 1 060 000,
        // and isExpired is true from that millisecond on.
        expiry = System.currentTimeMillis() + ttl * 1000;
    }

    public String getId() {
        return id;
    }

    public boolean isExpired(long now) {
        return now >= expiry;
    }

    public Action getActionObject() {
        return action;
    }

    /**
     * Returns the tag's first event of the type, or null. Events apply in every scope.
     */
    public Event findEvent(String scope, TagEventType type) {
        // Events are searched in server order and the first of the type wins, so a later event of
        // the same type is never returned.
        for (Event event : events) {
            if (event.getType() == type) {
                return event;
            }
        }
        return null;
    }

    public synchronized void setLastEvent(TagEventType type, Event event) {
        lastEvents.put(type, event);
    }
}
