/*
 * Turns an event's action into a notification posted through NotificationManager. It is keyed by
 * the tag's id and the event's id, so a repeat of the same event replaces its earlier
 * notification. The singleton keeps the application context from its latest getInstance call.
 */
package com.rennetec.library;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Shows an event's action as an Android notification.
 */
public class EventDispatcher {

    static final String CHANNEL_ID = "proximity";

    private static EventDispatcher instance = null;

    private Context context;

    public static synchronized EventDispatcher getInstance(Context context) {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        // The application context is kept instead of the caller's, so the singleton holds no
        // Activity; each call replaces it.
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Posts the notification under the tag's id and the event's id.
     * @param source 0 for a tag; only logged
     */
    public void dispatch(int source, ServerTag tag, Event event) {
        ProximityNotification content = event.getAction().getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification must name a channel, so "proximity" is created before the
        // builder uses it; creating it again on later dispatches is allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Offers", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_default_notification)
                .setContentTitle(content.getTitle(context))
                .setContentText(content.getText(context))
                .setAutoCancel(true);
        if (ProximityConfig.loggingEnabled) ProximityLog.log(context, "ProximitySDK", "EventDispatcher: event " + event.getId() + " from source " + source);
        manager.notify(tag.getId(), event.getId(), builder.build());
    }
}
