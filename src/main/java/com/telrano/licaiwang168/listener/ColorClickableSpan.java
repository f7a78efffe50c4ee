/*
 * A clickable text span that hands each click to the View.OnClickListener it was built with, and
 * draws its text in blue (#2692fd) with no underline.
 */
package com.telrano.licaiwang168.listener;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {
  private final View.OnClickListener listener;

  public ColorClickableSpan(View.OnClickListener listener) {
    this.listener = listener;
  }

  @Override
  public void onClick(View widget) {
    // A listener passed in as null is only noticed here, when the span is first clicked.
    listener.onClick(widget);
  }

  @Override
  public void updateDrawState(TextPaint ds) {
    ds.setColor(Color.parseColor("#2692fd"));
    ds.setUnderlineText(false);
  }
}
