/*
 * Receives broadcasts for boot, power connect or disconnect, and user present. On these it applies
 * configuration and, if auto-start is set, starts ProximityService with a "bootstrap" command. On
 * an install-referrer broadcast it applies the same configuration and hands the referrer to
 * InstallTracker on a new thread. Configuration comes first from an optional class in the host
 * app's package, read by reflection, and then from a cached config passed to ConfigStore.
 */
package com.rennetec.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Debug;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ProximityServiceManager extends BroadcastReceiver {

    private Context context;
	@Override
	public void onReceive(Context context, Intent intent) {
		// Blocks here until a debugger attaches whenever that flag is set.
		if (ProximityConfig.waitForDebugger) Debug.waitForDebugger();
		final String action = intent.getAction();
		if (ProximityConfig.loggingEnabled) Log.i("ProximitySDK", "ProximityServiceManager received action to start service "+action);
		// Stored in a field so InstallTrackingTask, an inner class, can build its InstallTracker
		// from it on its own thread.
		this.context = context;
        if (Intent.ACTION_BOOT_COMPLETED.equals(action) ||
            Intent.ACTION_POWER_CONNECTED.equals(action) ||
            Intent.ACTION_POWER_DISCONNECTED.equals(action) ||
            Intent.ACTION_USER_PRESENT.equals(action)) {

            ProximityConfig settings = ProximityConfig.getInstance();
            // Applied before isServiceAutoStart is read, so the host class value and the cached
            // config are both in effect for the decision.
            applyProximityConfiguration(this.context, settings);

			String message;
			if (settings.isServiceAutoStart()) {
				// we should start the service
				Intent serviceIntent = new Intent(context, ProximityService.class);
				// The action and the "command" extra are what ProximityService receives with this
				// intent.
				serviceIntent.setAction("com.smartwhere.proximity.servicecommand");
				serviceIntent.putExtra("command", "bootstrap");
				context.startService(serviceIntent);
				message = "starting service via ProximityServiceManager";
			}
			else {
				message = "ProximityServiceManager - SERVICE_AUTO_START disabled";
			}
	        Log.i("ProximitySDK", message);
        }
        else if (action.equals("com.android.vending.INSTALL_REFERRER")) {
            ProximityConfig settings = ProximityConfig.getInstance();
            applyProximityConfiguration(this.context, settings);
			try {
				String referrer = intent.getStringExtra("referrer");
				if (ProximityConfig.loggingEnabled) Log.d("REFERRER","ReferrerReceiver. " + referrer);
                // The try covers only reading the extra and starting the thread; exceptions thrown
                // inside run() are not caught here.
                new Thread(new InstallTrackingTask(referrer)).start();
			} catch (Exception e) {
				Log.d("REFERRER","ReferrerReceiver. Exception " + e.getMessage());
                e.printStackTrace();
			}

		}
		
	}

    /**
    * Records the install referrer on a background thread.
    */
    public class InstallTrackingTask implements Runnable {

        private final String referrer;

        InstallTrackingTask(String referrer) {
            this.referrer = referrer;

        }

        @Override
        public void run() {
            // Gives the new thread a Looper. Looper.prepare throws if the thread already has one,
            // which cannot happen when the task runs on a thread started just for it, as it does
            // here.
            Looper.prepare();

            if (ProximityConfig.loggingEnabled) Log.i("ProximitySDK", "InstallTracking - starting.");
            // Uses the outer receiver's context field, set in onReceive before the thread starts.
            InstallTracker tracker = new InstallTracker(context);
            tracker.trackInstall(referrer);
        }
    }

    private void applyProximityConfiguration(Context context, ProximityConfig settings) {
        try {
            // The host app may supply a ProximityConfiguration class with a SERVICE_AUTO_START field.
            String className = context.getPackageName()+".ProximityConfiguration";
            // A missing class is an expected case: it is only logged and leaves the settings
            // unchanged.
            Log.i("ProximitySDK", "Reading Proximity Configuration class "+className);
            Class cls = Class.forName(className);

            try {
                // getField finds only public fields. get(cls) reads a static field, whose receiver
                // argument is ignored; a non-static field would throw IllegalArgumentException,
                // which the outer catch handles.
                Field serviceAutoStartField = cls.getField("SERVICE_AUTO_START");
                boolean bvalue = (Boolean)serviceAutoStartField.get(cls);
                settings.setServiceAutoStart(bvalue);
                if (ProximityConfig.loggingEnabled) Log.i("ProximitySDK", "Set ProximityConfiguration Class value SERVICE_AUTO_START to "+bvalue);
            } catch (NoSuchFieldException e) {
                if (ProximityConfig.loggingEnabled) Log.i("ProximitySDK", "No ProximityConfiguration Class value "+"SERVICE_AUTO_START");
            } catch (IllegalAccessException e) {
                if (ProximityConfig.loggingEnabled) Log.i("ProximitySDK", "No ProximityConfiguration illegal access.");
                e.printStackTrace();
            }


        } catch (ClassNotFoundException e) {
            if (ProximityConfig.loggingEnabled) Log.i("ProximitySDK", "No ProximityConfiguration Class found.");
        } catch (IllegalArgumentException e) {
            if (ProximityConfig.loggingEnabled) Log.i("ProximitySDK", "No ProximityConfiguration illegal argument.");
            e.printStackTrace();
        }
        // Apply any cached configuration...
        HashMap<String, String> config = ConfigLoader.loadCachedConfig(context);
        // This runs on every path, after the reflection step, whether or not the class was found.
        if (config != null) {
            ConfigStore store = ConfigStore.getInstance();
            store.applyConfig(config);
        }
    }
}
