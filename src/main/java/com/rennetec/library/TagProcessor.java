/*
 * Resolves a tag by id, reusing the copy held in ProximityConfig until it expires and otherwise
 * resolving a new one through InstallTracker. processTag prefers the tag's enter event in the
 * tracker's event scope and falls back to the tag's own action. With notification on, it schedules
 * a delayed action, dispatches the event, or reports the action; with it off, it only reports.
 * Every trigger report names swNfcTap as the source.
 */
package com.rennetec.library;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class TagProcessor {

    /**
     * Taken once, when the processor is constructed, from the shared ProximityConfig instance.
     */
    ProximityConfig settings = ProximityConfig.getInstance();
    Context context;
    InstallTracker tracker;

    public TagProcessor(Context c, InstallTracker tracker) {
        this.context = c;
        this.tracker = tracker;
    }

    /**
     * When an event is given, it is marked fired now and stored as the tag's last enter event
     * before reporting. The tag is then reported with 0 and the event id (0 with no event),
     * followed by the action with "1".
     */
    private void reportTagEvent(ServerTag tag, TagReporter reporter, String token, Action action, Event event) {
        int eventId = 0;
        if (event != null) {
            event.setLastFired(tracker.getEventScope(), System.currentTimeMillis());
            tag.setLastEvent(TagEventType.ENTER_EVENT, event);
            eventId = event.getId();
        }
        reporter.reportTag(tag.getId(), token, 0, eventId);
        reporter.reportAction("1", tag, action);
    }

    public ServerTag getOrCreateTag(String tagId) {
        // Gives the calling thread a Looper if it lacks one; the check is needed because
        // Looper.prepare throws when one already exists.
        if (Looper.myLooper() == null) {
            Looper.prepare();
        }
        // The cached config is loaded only while no configuration values are present yet.
        if (ProximityConfig.configValues.isEmpty()) {
            HashMap<String, String> config = ConfigLoader.loadCachedConfig(context);
            if (config != null) {
                ConfigStore store = ConfigStore.getInstance();
                store.applyConfig(config);
            }
        }

        ServerTag tag = settings.getTag(tagId);
        // Builds ServerTag(tagId, 0), resolves it through the tracker and caches it under the id,
        // replacing any expired entry.
        if (tag == null || tag.isExpired(System.currentTimeMillis())) {
            tag = new ServerTag(tagId, 0);
            tag = tracker.resolveTag(tag);
            settings.putTag(tagId, tag);
        }
        return tag;
    }

    public void processTag(ServerTag tag, TagReporter reporter, String token, boolean shouldNotify) {
        Event eventToNotify = tag.findEvent(tracker.getEventScope(), TagEventType.ENTER_EVENT);
        Action actionToNotify = null;
        // The event's action takes precedence over the tag's own action.
        if (eventToNotify != null) {
            actionToNotify = eventToNotify.getAction();
        } else {
            actionToNotify = tag.getActionObject();
        }

        if (shouldNotify) {
            if (eventToNotify != null) {
                long currentTime = System.currentTimeMillis();
                // For a delayed event, the last-fired time and the last event are recorded when
                // the action is scheduled, not when it runs. The scheduled action's random UUID is
                // reported as the message id.
                if (eventToNotify.isDelayedAction()) {
                    // schedule the delayed action
                    DelayedAction action = new DelayedAction(currentTime, eventToNotify, null, 0, tag);
                    action.setUuid(UUID.randomUUID());
                    ActionScheduler.getInstance(context).schedule(context, action);

                    eventToNotify.setLastFired(tracker.getEventScope(), currentTime);
                    tag.setLastEvent(TagEventType.ENTER_EVENT, eventToNotify);

                    String messageId = action.getUuid().toString();

                    tracker.reportDelayedTrigger(messageId, null, ActionScheduler.getInstance(context).getScheduledActions(), TagSource.swNfcTap, tag);
                } else {
                    // dispatch the notification/event to test if should be delivered
                    EventDispatcher.getInstance(context).dispatch(0, tag, eventToNotify);
                    tracker.reportTrigger(null, ActionScheduler.getInstance(context).getScheduledActions(), TagSource.swNfcTap, tag);
                }
            }
            else if (actionToNotify != null) {
                // With no event but an action, the trigger is reported and the tag event is sent
                // with no event id.
                tracker.reportTrigger(null, ActionScheduler.getInstance(context).getScheduledActions(), TagSource.swNfcTap, tag);
                reportTagEvent(tag, reporter, token, actionToNotify, null);
            }
            else {
                if (ProximityConfig.loggingEnabled) ProximityLog.log(this.context, "ProximitySDK", "ProcessTag: onPostExecute: The event and action are null so can't notify");
            }

        } else {
            // With notification off, reporting needs an action. Any found event is passed on and
            // marked fired in reportTagEvent. With no action, nothing happens.
            if (actionToNotify != null) {
                tracker.reportTrigger(null, ActionScheduler.getInstance(context).getScheduledActions(), TagSource.swNfcTap, tag);
                reportTagEvent(tag, reporter, token, actionToNotify, eventToNotify);
            }
        }

    }

}
