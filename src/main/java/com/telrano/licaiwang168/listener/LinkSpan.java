package com.telrano.licaiwang168.listener;

import android.view.View;

/**
 * A link range in an agreement text that forwards clicks to a View.OnClickListener, drawn like
 * ColorClickableSpan.
 */
public class LinkSpan extends ColorClickableSpan {

  public LinkSpan(View.OnClickListener listener) {
    super(listener);
  }
}
