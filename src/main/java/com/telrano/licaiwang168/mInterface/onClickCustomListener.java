package com.telrano.licaiwang168.mInterface;

/**
 * Click on a view inside a list row: the view's id and the row's position.
 */
public interface onClickCustomListener {

    void onClick(int viewId, int position);

}
