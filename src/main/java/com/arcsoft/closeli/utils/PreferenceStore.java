/*
 * Wraps one SharedPreferences file together with a single editor made when the instance is
 * created, so put and remove calls chain and pile up in that editor while the getters read the
 * file. Staged writes reach the file only when commit (synchronous) or apply is called. Each
 * getInstance call builds a new instance with its own editor, so writes staged in one instance are
 * not carried by another instance's commit.
 */
package com.arcsoft.closeli.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A preference file and its editor in one object: reads go to the file, writes gather in the
 * editor until commit().
 */
public class PreferenceStore {
    private final SharedPreferences preferences;
    private final SharedPreferences.Editor editor;

    private PreferenceStore(SharedPreferences preferences) {
        this.preferences = preferences;
        // One editor serves the instance's whole life, so writes staged across many calls go out
        // together at the next commit or apply.
        this.editor = preferences.edit();
    }

    public static PreferenceStore getInstance(Context context, String name) {
        // MODE_PRIVATE limits the file to this app.
        return new PreferenceStore(context.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public PreferenceStore put(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public PreferenceStore put(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public PreferenceStore put(String key, long value) {
        editor.putLong(key, value);
        return this;
    }

    public PreferenceStore put(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public PreferenceStore remove(String key) {
        editor.remove(key);
        return this;
    }

    public boolean commit() {
        // Writes synchronously and returns whether the write succeeded, unlike apply below, which
        // returns nothing.
        return editor.commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void apply() {
        editor.apply();
    }
}
