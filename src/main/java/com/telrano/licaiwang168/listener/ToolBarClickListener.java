/*
 * Two callbacks a toolbar invokes, one for each side tapped.
 */
package com.telrano.licaiwang168.listener;

/**
 * toolbar 左右点击
 */

public interface ToolBarClickListener {
    void onLeftClick();

    void onRightClick();

}
