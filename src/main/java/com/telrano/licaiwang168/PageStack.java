/*
 * Singleton last-in-first-out stack of KeyEventListener objects: push adds to the top, pop drops
 * the top and does nothing when empty, and peek returns the top item or null when empty.
 */
package com.telrano.licaiwang168;

import com.telrano.licaiwang168.listener.KeyEventListener;

import java.util.ArrayList;

public class PageStack {

    private static PageStack instance = null;

    private ArrayList<KeyEventListener> items = null;

    private PageStack() {
        items = new ArrayList<>();
    }

    public static PageStack getInstance() {
        if (instance == null) {
            instance = new PageStack();
        }
        return instance;
    }

    public void push(KeyEventListener item) {
        items.add(item);
    }

    public void pop() {
        if (!items.isEmpty()) {
            items.remove(items.size() - 1);
        }
    }

    public KeyEventListener peek() {
        return !items.isEmpty() ? items.get(items.size() - 1) : null;
    }
}
