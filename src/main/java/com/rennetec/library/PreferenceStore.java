/*
 * Stores any Serializable value as a Java-serialized, Base64-encoded string in the app's default
 * SharedPreferences, and read reverses both steps. ConfigLoader reads the cached config through
 * it.
 */
package com.rennetec.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Keeps Serializable values in the app's SharedPreferences, serialized and Base64-encoded.
 */
public class PreferenceStore {

    private final SharedPreferences preferences;

    public PreferenceStore(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when the key is not set; throws when the stored value can't be read back.
     */
    public Object read(String key) throws IOException, ClassNotFoundException {
        String encoded = preferences.getString(key, null);
        if (encoded == null) {
            return null;
        }
        // Corrupt Base64 makes decode throw IllegalArgumentException, and bytes that are not a
        // serialized object make the stream throw. Both reach the caller, and ConfigLoader catches
        // them.
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(encoded, Base64.DEFAULT)));
        try {
            return in.readObject();
        } finally {
            in.close();
        }
    }

    public void write(String key, Serializable value) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(value);
        out.close();
        // commit writes synchronously and reports failure, which becomes an IOException so the
        // caller can tell that a value was not saved.
        if (!preferences.edit().putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit()) {
            throw new IOException("PreferenceStore: write of " + key + " failed");
        }
    }
}
