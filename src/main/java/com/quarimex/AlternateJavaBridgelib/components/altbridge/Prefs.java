/*
 * Reads and writes string and boolean settings in one private preferences file named Prefs, so
 * every Prefs object of the app sees the same values.
 */
package com.quarimex.AlternateJavaBridgelib.components.altbridge;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class Prefs {

    private final SharedPreferences prefs;

    public Prefs(ComponentContainer container) {
        prefs = container.$context().getSharedPreferences("Prefs", Context.MODE_PRIVATE);
    }

    public String GetString(String key) {
        return GetString(key, "");
    }

    public String GetString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public boolean GetBoolean(String key) {
        // A missing key reads as false.
        return GetBoolean(key, false);
    }

    public boolean GetBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void StoreString(String key, String value) {
        // commit writes synchronously on the calling thread before returning.
        prefs.edit().putString(key, value).commit();
    }

    public void StoreBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).commit();
    }
}
