/*
 * Holds delayed actions in one shared list and posts each to the main thread's Handler. When it
 * runs, the action is removed from the list and its event is shown through EventDispatcher, so
 * getScheduledActions reports only what is still waiting.
 */
package com.rennetec.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * Keeps delayed actions and dispatches each through EventDispatcher once its event's delay has
 * passed since the action was made.
 */
public class ActionScheduler {

    private static ActionScheduler instance = null;

    private final ArrayList<DelayedAction> scheduledActions = new ArrayList<DelayedAction>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized ActionScheduler getInstance(Context context) {
        if (instance == null) {
            instance = new ActionScheduler();
        }
        return instance;
    }

    public synchronized void schedule(final Context context, final DelayedAction action) {
        scheduledActions.add(action);
        // The delay is in seconds and is counted from createdAt, not from now: an action made at
        // 10 000 ms with a 5 s delay is due at 15 000. Scheduled at 12 000 it waits 3 000 ms, and
        // an overdue one runs at once through the max with 0.
        long dueAt = action.getCreatedAt() + action.getEvent().getDelay() * 1000;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (ActionScheduler.this) {
                    scheduledActions.remove(action);
                }
                EventDispatcher.getInstance(context).dispatch(0, action.getTag(), action.getEvent());
            }
        }, Math.max(0, dueAt - System.currentTimeMillis()));
    }

    /**
     * The actions still waiting, as a new list.
     */
    public synchronized ArrayList<DelayedAction> getScheduledActions() {
        return new ArrayList<DelayedAction>(scheduledActions);
    }
}
