package com.telrano.licaiwang168.content.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * 用户数据的本地缓存: strings, and objects kept as JSON, in their own preference file. clear()
 * empties it on logout.
 */
public class LocalStore {
    private static final String FILE_NAME = "local_cache";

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
     * 保存对象（JSON）
     */
    public void put(String key, Object value) {
        preferences.edit().putString(key, new Gson().toJson(value)).commit();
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

    /**
     * 清除全部缓存
     */
    public void clear() {
        preferences.edit().clear().commit();
    }
}
