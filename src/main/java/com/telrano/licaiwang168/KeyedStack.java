/*
 * Keeps one FragmentResultListener per string key in static storage behind a lazily created
 * singleton. It separately records keys in call order so getLast can return the listener of the
 * most recently recorded key. Only put with operatedLast true records a key; addIfAbsent stores
 * the listener without recording it.
 */
package com.telrano.licaiwang168;

import com.telrano.licaiwang168.listener.FragmentResultListener;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按key保存监听，并记录最近操作的key
 */
public class KeyedStack {
    private static KeyedStack instance = null;
    private static HashMap<String, FragmentResultListener> entries = null;
    private static ArrayList<String> keys = null;

    /**
     * The map and the key list are created together with the instance, so getInstance must be
     * called before any other method can use them.
     */
    public static KeyedStack getInstance() {
        if (instance == null) {
            instance = new KeyedStack();
            entries = new HashMap<String, FragmentResultListener>();
            keys = new ArrayList<String>();
        }
        return instance;
    }

    public void addIfAbsent(String key, FragmentResultListener listener) {
        if(get(key) == null) {
            put(key, listener, false);
        }
    }

    public void put(String key, FragmentResultListener listener, boolean operatedLast){
        entries.put(key, listener);
        if(operatedLast) {
            keys.add(key);
        }
    }

    public FragmentResultListener get(String key) {
        return entries.get(key);
    }

    public void remove(String key) {
        entries.remove(key);
        int size = keys.size();
        if(size > 0) {
            keys.remove(size - 1);
        }
    }

    /**
     * Returns null when no key has been recorded, and also when the latest recorded key has no
     * stored listener.
     */
    public FragmentResultListener getLast() {
        FragmentResultListener control = null;
        int size = keys.size();
        if(size > 0) {
            control = entries.get(keys.get(size - 1));
        }
        return control;
    }
}
