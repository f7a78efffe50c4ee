/*
 * A contract for reading and replacing a view's fallback bitmap.
 */
package com.telrano.licaiwang168.widget.viewpageflow;

import android.graphics.Bitmap;

public abstract interface ImageLoadViewImp
{
  public abstract Bitmap getDefaultBitmap();
  
  public abstract void setDefaultBitmap(Bitmap bitmap);
}
