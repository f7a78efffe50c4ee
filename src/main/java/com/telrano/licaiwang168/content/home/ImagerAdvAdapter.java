/*
 * Feeds a banner ViewPager with one ImageView per picture entry, and makes the pager appear
 * endless when there is more than one picture. getCount reports Integer.MAX_VALUE in that case,
 * and instantiateItem maps any pager position back to a real entry with position modulo the list
 * size, so with 3 pictures position 7 shows entry 1. Each page gets cached image loading with
 * rounded corners, plus a click handler that reports to the supplied ItemClickListener. A static
 * list of loaded URIs makes an image fade in only the first time it completes loading.
 */
package com.telrano.licaiwang168.content.home;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondHomePicBlockDataListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImagerAdvAdapter extends PagerAdapter {

    private ArrayList<RespondHomePicBlockDataListItem> pics;

    private DisplayImageOptions displayOptions;

    private ItemClickListener listener;

    public ImagerAdvAdapter(ArrayList<RespondHomePicBlockDataListItem> pics, ItemClickListener listener) {
        this.pics = pics;
        this.listener = listener;
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(40))
                .build();
    }

    @Override
    public int getCount() {
        // With exactly one picture the count stays 1, so that page cannot be swiped. With none it
        // is 0, so no page is requested and instantiateItem's modulo by size is never reached.
        if(pics.size()>1){
            return Integer.MAX_VALUE;
        }
        return pics.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Computed once and captured by the click handler, so clicks report the real entry index
        // rather than the large pager position.
        final int index = position % pics.size();
        ImageView view = new ImageView(container.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ImageView gets no id here, so v.getId() yields View.NO_ID and the receiver
                // can tell pages apart only by the index.
                listener.onItemClick(v.getId(),index);
            }
        });
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = pics.get(index).getPic();
        // A new listener is created per page, but its loadedUris list is static, so fade-in memory
        // is shared across all pages and adapters.
        ImageLoader.getInstance().displayImage(url, view, displayOptions, new AdvFadeInListener());

        // The view itself is the page key, which isViewFromObject compares by identity and
        // destroyItem removes from the container.
        container.addView(view);
        return view;
    }

    // 图片首次加载完成时淡入显示
    private static class AdvFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
