/*
 * Contract with two callbacks: a back press, and a key-down event with its code.
 */
package com.telrano.licaiwang168.mInterface;

import android.view.KeyEvent;

public interface IFragmentOnKeyDown {

    void onBackPressed();
    void OnKeyDown(int keyCode, KeyEvent event);

}
