package com.telrano.licaiwang168.listener;

import android.view.View;

/**
 * A clickable text range that forwards clicks to a View.OnClickListener, drawn like
 * ColorClickableSpan.
 */
public class ClickSpan extends ColorClickableSpan {

  public ClickSpan(View.OnClickListener listener) {
    super(listener);
  }
}
