/*
 * An ImageView that shows remote pictures through the Universal Image Loader singleton, using one
 * set of display options built in init with a shared placeholder drawable, memory and disk
 * caching, and EXIF handling. Most load overloads chain into one another but only act when the url
 * is empty, showing the default bitmap; the int-typed loadImage is the path that starts a real
 * load. When a target width and height are known, from XML attributes or setTargetWH, onMeasure
 * derives the height from the measured width to keep that ratio.
 */
package com.telrano.licaiwang168.widget.viewpageflow;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.util.Logg;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class ImageLoadView
  extends ImageView
  implements ImageLoadViewImp, Observer
{
  /**
   * Built once in init and reused for every displayImage call; banner_default is shown while
   * loading, for an empty uri and on failure alike.
   */
  DisplayImageOptions mOptions;
  /**
   * Shown by the load methods when they get a null or empty url; stays null until setDefaultBitmap
   * is called.
   */
  private Bitmap defBitmap;
  private Handler mHandler;
  private ImageLoadingListener mAnimateFirstListener = new AnimateFirstDisplayListener();
  private String imageUrl;
  private Context context;
  /**
   * Aspect ratio parts used by onMeasure; a zero in either one leaves the normal measured size
   * untouched.
   */
  private int targetW;
  private int targetH;
  
  public ImageLoadView(Context context)
  {
    super(context);
    this.context = context;
    init();
  }
  
  public ImageLoadView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    // Only this constructor reads the styleable, index 0 as width and 1 as height, both defaulting
    // to 0; the other constructors keep 0 until setTargetWH is called.
    TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.imageloadview);
    this.targetW = typedArray.getInteger(0, 0);
    this.targetH = typedArray.getInteger(1, 0);
    typedArray.recycle();
    init();
  }
  
  public ImageLoadView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    this.context = context;
    init();
  }
  
  /**
   * Runs last in every constructor, so mOptions is ready before any load call.
   */
  private void init()
  {
    UIHelper.changeViewLayerType(this);
    this.mOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.banner_default)
            .showImageForEmptyUri(R.drawable.banner_default)
            .showImageOnFail(R.drawable.banner_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
  }
  
  public void setDefaultBitmap(Bitmap bitmap)
  {
    this.defBitmap = bitmap;
  }
  
  public Bitmap getDefaultBitmap()
  {
    return this.defBitmap;
  }
  
  /**
   * The handler argument is ignored; this is the same as loadImage(url).
   */
  public void loadImage(String url, Handler handler)
  {
    loadImage(url);
  }
  
  public void loadImage(String url)
  {
    loadImage(url, false);
  }
  
  public void loadImage(String url, String tag)
  {
    loadImage(url, tag, false);
  }
  
  public void loadImage(String url, int width, int height)
  {
    loadImage(url, width, height, false);
  }
  
  /**
   * With a non-empty url nothing is changed on the view, and flag is not read.
   */
  public void loadImage(String url, boolean flag)
  {
    if (TextUtils.isEmpty(url)) {
      setImageBitmap(this.defBitmap);
    }
  }
  
  public void loadImage(String url, String tag, boolean flag)
  {
    if (TextUtils.isEmpty(url)) {
      setImageBitmap(this.defBitmap);
    }
  }
  
  public void loadImageRetry(String url, String tag)
  {
    if (TextUtils.isEmpty(url)) {
      setImageBitmap(this.defBitmap);
    }
  }
  
  /**
   * The width and height overloads and both loadChannelImage variants end here, and width, height
   * and flag are not read.
   */
  private void loadImage(String url, int width, int height, boolean flag)
  {
    if (TextUtils.isEmpty(url)) {
      setImageBitmap(this.defBitmap);
    }
  }
  
  /**
   * Logs the url at error level before delegating.
   */
  public void loadChannelImage(String url, int width, int height)
  {
    Logg.e("TAG", "suburl====" + url);
    loadImage(url, width, height, false);
  }
  
  public void loadChannelImage(String url, int width, int height, boolean flag)
  {
    Logg.e("TAG", "suburl====" + url);
    loadImage(url, width, height, flag);
  }
  
  public void loadImageIgnoreMemory(String url, int width, int height)
  {
    if (TextUtils.isEmpty(url)) {
      setImageBitmap(this.defBitmap);
    }
  }
  
  /**
   * This is the only overload here that passes the url to ImageLoader, together with mOptions and
   * the first-display listener.
   */
  public void loadImage(String url, int type)
  {
    ImageLoader.getInstance().displayImage(url, this, this.mOptions, this.mAnimateFirstListener);
  }
  
  /**
   * Observable notifications have no effect on this view.
   */
  public void update(Observable observable, Object data) {}
  
  protected void onDetachedFromWindow()
  {
    // Clearing the drawable first makes the view drop its reference to the shown image when it
    // leaves the window.
    setImageDrawable(null);
    super.onDetachedFromWindow();
  }
  
  public void setHW() {}
  
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
  {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    // Example: targetW 16, targetH 9 and a measured width of 320 give 320 * 9 / 16 = 180, so the
    // view becomes 320 by 180.
    if ((this.targetH == 0) || (this.targetW == 0)) {
      return;
    }
    int measuredWidth = getMeasuredWidth();
    getMeasuredHeight();
    // keep the target aspect ratio based on the measured width
    setMeasuredDimension(measuredWidth, (int)((float) measuredWidth * this.targetH / this.targetW));
  }
  
  /**
   * New values only apply at the next measure pass, since no layout is requested here.
   */
  public void setTargetWH(int targetW, int targetH)
  {
    this.targetW = targetW;
    this.targetH = targetH;
  }
  
  /**
   * Calls FadeInBitmapDisplayer.animate with 500 only on the first non-null load of each URI. The
   * list is static and synchronized, so it is shared across views, grows with each distinct URI,
   * and is never cleared here.
   */
  private static class AnimateFirstDisplayListener
          extends SimpleImageLoadingListener
  {
    /**
     * Shared by every ImageLoadView, because the list is static and synchronized.
     */
    static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
      if (loadedImage != null)
      {
        ImageView imageView = (ImageView)view;
        // Only checks whether the URI has been seen; a failed or null load never reaches this
        // point, so it can still fade in later.
        boolean firstDisplay = !displayedImages.contains(imageUri);
        if (firstDisplay)
        {
          // Fades the image in over 500 ms.
          FadeInBitmapDisplayer.animate(imageView, 500);
          displayedImages.add(imageUri);
        }
      }
    }
  }
}
