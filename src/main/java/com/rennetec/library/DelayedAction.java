/*
 * Pairs an event with the tag it came from and the time it was made, which ActionScheduler counts
 * the event's delay from. The uuid is set after construction, and InstallTracker reports it for
 * each waiting action.
 */
package com.rennetec.library;

import java.util.UUID;

/**
 * An event's action waiting for its delay to pass, with the tag it came from.
 */
public class DelayedAction {

    private final long createdAt;
    private final Event event;
    private final ServerTag tag;
    private UUID uuid;

    /**
     * Tags pass no beacon (null) and no location (0); neither is kept.
     */
    public DelayedAction(long createdAt, Event event, Beacon beacon, int locationId, ServerTag tag) {
        this.createdAt = createdAt;
        this.event = event;
        this.tag = tag;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public Event getEvent() {
        return event;
    }

    public ServerTag getTag() {
        return tag;
    }

    public UUID getUuid() {
        return uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }
}
