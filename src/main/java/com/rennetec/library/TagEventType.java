/*
 * Lists the event types that an Event's JSON "type" may name; ServerTag.findEvent matches on them.
 */
package com.rennetec.library;

/**
 * The kinds of tag events.
 */
public enum TagEventType {
    ENTER_EVENT
}
