/*
 * Empty implementation of IFragmentOnKeyDown: the back-press and key-down callbacks both do
 * nothing.
 */
package com.telrano.licaiwang168.mInterface;

import android.view.KeyEvent;

public class FragmentOnKeyDown implements IFragmentOnKeyDown {

    @Override
    public void onBackPressed() {

    }

	@Override
	public void OnKeyDown(int keyCode, KeyEvent event) {
	}
}
