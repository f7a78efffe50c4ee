/*
 * Callback for an item click, identified by its section and position.
 */
package com.telrano.licaiwang168.listener;

/**
 * section 点击
 */

public interface ItemClickListener {
    void onItemClick(int section, int position);
}
