package com.telrano.licaiwang168.content.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储: strings kept in their own preference file.
 */
public class LocalStore {
    private static final String FILE_NAME = "local_store";

    private SharedPreferences preferences;

    private LocalStore(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The preference file itself is shared, so every instance sees the same data.
     */
    public static LocalStore getInstance(Context context) {
        return new LocalStore(context);
    }

    /**
     * null when nothing is stored under key.
     */
    public String getString(String key) {
        return preferences.getString(key, null);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
