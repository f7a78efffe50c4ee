/*
 * Static helpers for screen metrics, picture-url rewriting and digit checks on strings. Density
 * and app width and height are read once from the display metrics and kept in static fields, with
 * 0 meaning not yet read. The url helpers add a width or size marker before or after the file
 * extension, and getFixSizePicture snaps its width to the PIC_WIDTH steps through
 * getNeighbourWidth. The several numeric checks differ on empty input, signs and non-ASCII digits.
 */
package com.telrano.licaiwang168.widget.viewpageflow;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.Locale;
import java.util.regex.Pattern;

public class ToolUtil
{
  private static final String TAG = "ToolUtil";
  /**
   * Nothing here resets these caches, so the first value read is kept for the life of the process.
   */
  private static float mDensity = 0.0F;
  private static int mAppWidth = 0;
  private static int mAppHeight = 0;
  /**
   * Must stay in ascending order, because getNeighbourWidth scans it up for rounding up and down
   * for rounding down.
   */
  private static final int[] PIC_WIDTH = { 250, 280, 320, 480 };
  public static String RankListPicSize = "!a-6-160x120.";
  public static String RankDetailPicSize = "!a-6-272x204.";
  
  public static float getDensity(Context context)
  {
    if (mDensity != 0.0F) {
      return mDensity;
    }
    mDensity = context.getResources().getDisplayMetrics().density;
    return mDensity;
  }
  
  public static int getAppWidth(Context context)
  {
    if (mAppWidth != 0) {
      return mAppWidth;
    }
    mAppWidth = getEquipmentWidth(context);
    return mAppWidth;
  }
  
  public static int getAppHeight(Context context)
  {
    if (mAppHeight != 0) {
      return mAppHeight;
    }
    mAppHeight = getEquipmentHeight(context);
    return mAppHeight;
  }
  
  public static int getEquipmentWidth(Context context)
  {
    return context.getResources().getDisplayMetrics().widthPixels;
  }
  
  public static int getEquipmentHeight(Context context)
  {
    return context.getResources().getDisplayMetrics().heightPixels;
  }
  
  /**
   * Example: width 300 gives 320 when rounding up and 280 when rounding down; 500 rounding up and
   * 100 rounding down both fall back to 250.
   */
  public static int getNeighbourWidth(float width, boolean roundUp)
  {
    int result = PIC_WIDTH[0];
    if (roundUp)
    {
      int length = PIC_WIDTH.length;
      for (int index = 0; index < length; index++)
      {
        if (width <= PIC_WIDTH[index]) {
          return PIC_WIDTH[index];
        }
      }
      return result;
    }
    for (int index = PIC_WIDTH.length - 1; index > -1; index--)
    {
      if (width >= PIC_WIDTH[index])
      {
        result = PIC_WIDTH[index];
        break;
      }
    }
    return result;
  }
  
  public static int translateDipToPx(Activity activity, int dip)
  {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
    // Scales by densityDpi / 160 and truncates, so 10 dip at 240 dpi gives 15 px.
    return (int)(displayMetrics.densityDpi / 160.0F * dip);
  }
  
  public static String getAdapterPicUrl(String url, int width, int height)
  {
    // A url that is empty or already carries a width marker is returned as it is.
    if ((TextUtils.isEmpty(url)) || (url.contains("!a-3-" + width)) || (url.contains("_" + width + "_" + height))) {
      return url;
    }
    String[] parts = url.split("\\.");
    String extension = parts[parts.length - 1];
    String lowerExtension = extension.toLowerCase(Locale.getDefault());
    // The extension test uses contains, so text after the last dot such as "jpg?x" still counts as
    // a picture.
    if ((!lowerExtension.contains("jpg")) && (!lowerExtension.contains("gif")) && (!lowerExtension.contains("jpeg")) && (!lowerExtension.contains("png"))) {
      return url;
    }
    String base = url.replace("." + extension, "");
    // Example: "h/a.png" with width 160 has neither marker and becomes "h/a.png!a-3-160x.png";
    // with only sdnsoe and height 120 it becomes "h/a_160_120.png".
    if ((base.contains("sdnsoe")) && (!base.contains("mobileme")))
    {
      if (height == 0) {
        return base + "." + extension;
      }
      return base + "_" + width + "_" + height + "." + extension;
    }
    if ((!base.contains("sdnsoe")) && (base.contains("mobileme"))) {
      return base + "_" + width + "." + extension;
    }
    if (((!base.contains("sdnsoe")) && (!base.contains("mobileme"))) || ((base.contains("sdnsoe")) && (base.contains("mobileme")))) {
      return base + "." + extension + "!a-3-" + width + "x." + extension;
    }
    return base + "." + extension;
  }
  
  public static String getGameRankListPicture(String url, String size)
  {
    // Example: ".../gdthue/a.jpg" with RankListPicSize becomes ".../gdthue/a.jpg!a-6-160x120.jpg".
    if ((!TextUtils.isEmpty(url)) && (url.contains("/gdthue/")))
    {
      String[] parts = url.split("\\.");
      url = url + size + parts[parts.length - 1];
    }
    return url;
  }
  
  public static String getFixSizePicture(String url, int width)
  {
    String extension = null;
    // Example: "h/b.jpg" with width 300 becomes "h/b_280.jpg"; a url ending in ".bmp" or with no
    // dot after position 0 is left unchanged.
    if ((!TextUtils.isEmpty(url)) && (!url.endsWith(".bmp")))
    {
      int dotIndex = url.lastIndexOf(".");
      String base;
      if (dotIndex > 0)
      {
        base = url.substring(0, dotIndex);
        extension = url.substring(dotIndex + 1, url.length());
      }
      else
      {
        base = null;
      }
      if ((base != null) && (extension != null)) {
        url = base + "_" + getNeighbourWidth(width, false) + "." + extension;
      }
    }
    return url;
  }
  
  public static boolean isNumeric(String text)
  {
    if ((text == null) || (text.equals(""))) {
      return false;
    }
    // Walks from the last character down and returns true only once every one has passed
    // Character.isDigit, which also accepts non-ASCII digits.
    int index = text.length();
    do
    {
      index--;
      if (index < 0) {
        return true;
      }
    } while (Character.isDigit(text.charAt(index)));
    return false;
  }
  
  public static boolean isInteger(String text)
  {
    if (text == null) {
      return false;
    }
    // The digits part may be empty, so "", "+" and "-" also match.
    return Pattern.compile("^[-\\+]?[\\d]*$").matcher(text).matches();
  }
  
  public static boolean isNumericRegex(String text)
  {
    if (text == null) {
      return false;
    }
    // An empty string matches, so it counts as numeric here.
    return Pattern.compile("[0-9]*").matcher(text).matches();
  }
  
  public static final boolean isNumericRegex2(String text)
  {
    // Blank input returns false, but the match is on the untrimmed text, so " 12" is also false.
    if ((text != null) && (text != null) && (!"".equals(text.trim()))) {
      return text.matches("^[0-9]*$");
    }
    return false;
  }
  
  public static boolean isNumericAscii(String text)
  {
    if ((text == null) || (text.equals(""))) {
      return false;
    }
    int index = text.length();
    while (--index >= 0)
    {
      char c = text.charAt(index);
      // Only the ASCII digits 0 to 9 pass.
      if ((c < '0') || (c > '9')) {
        return false;
      }
    }
    return true;
  }
  
  public static String getAdapterPicUrl(String url, float width) {
    Pattern pattern = Pattern.compile("^http://(.+)(\\.\\w+)");
    String customSize = "http://pic.m.17173.com/" +  pattern.matcher(url).replaceAll("$1." + (int)width + "$2");
    return customSize;
  }
}
