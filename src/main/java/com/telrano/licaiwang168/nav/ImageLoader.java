/*
 * Loads banner images from URLs with Glide, caching the source data on disk and showing a default
 * banner while loading or on error. loadBannerImage sizes the view from the decoded bitmap before
 * showing it. loadBannerImageDirect hands the view straight to Glide.
 */
package com.telrano.licaiwang168.nav;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.util.DeviceUtil;

public class ImageLoader {
    /*正常加载图片*/
    public static void loadBannerImage(final Context context, String urlPath, final ImageView imageView) {
        Glide.with(context).load(urlPath)
                .asBitmap()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//磁盘缓存策略
                .placeholder(R.drawable.banner_default_750_408)
                .error(R.drawable.banner_default_750_408)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        int w = resource.getWidth();
                        int h = resource.getHeight();
                        LinearLayout.LayoutParams params;
                        // Images under 250 px wide keep their own size instead of being stretched
                        // to the screen width.
                        if (250 > w) {
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        } else {
                            // The ratio of bitmap width to screen width from CalculateUtils.div
                            // sets the height so the image spans the width and keeps its aspect; a
                            // 1500 by 816 bitmap on a 750 px screen gives ratio 2 and height 408.
                            double bilv = CalculateUtils.div(w, DeviceUtil.getScreenWidth(context), 2);
                            params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (h / bilv));
                        }
                        // LinearLayout.LayoutParams means the ImageView is expected to sit inside
                        // a LinearLayout.
                        imageView.setLayoutParams(params);
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /*根据url加载图片 直接加载*/
    public static void loadBannerImageDirect(Context context, String urlPath, ImageView imageView) {
        Glide.with(context).load(urlPath)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)//磁盘缓存策略
                .placeholder(R.drawable.banner_default_750_408)
                .error(R.drawable.banner_default_750_408)
                .into(imageView);
    }
}
