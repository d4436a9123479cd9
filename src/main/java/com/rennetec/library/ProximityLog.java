/*
 * Writes every SDK log message at info level under the given tag; the context is not used.
 */
package com.rennetec.library;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log line.
 */
public class ProximityLog {

    public static void log(Context context, String tag, String message) {
        Log.i(tag, message);
    }
}
