/*
 * Runs as a started service. On an intent whose "command" extra is "bootstrap", it loads the
 * cached configuration and merges it into ProximityConfig; other intents do nothing.
 */
package com.rennetec.library;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

/**
 * The SDK's service. ProximityServiceManager starts it with the command "bootstrap", on which it
 * applies the cached configuration.
 */
public class ProximityService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "bootstrap".equals(intent.getStringExtra("command"))) {
            HashMap<String, String> config = ConfigLoader.loadCachedConfig(this);
            if (config != null) {
                ConfigStore.getInstance().applyConfig(config);
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed, which can
        // deliver a null intent; the null check handles that.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
