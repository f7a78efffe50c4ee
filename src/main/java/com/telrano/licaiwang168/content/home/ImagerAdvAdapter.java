package com.telrano.licaiwang168.content.home;

import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.b.a.b.c.b_2;
import com.b.a.b.c_2;
import com.b.a.b.d_2;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondHomePicBlockDataListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImagerAdvAdapter extends PagerAdapter {

    private ArrayList<RespondHomePicBlockDataListItem> pics;

    private c_2 displayOptions;

    private ItemClickListener listener;

    public ImagerAdvAdapter(ArrayList<RespondHomePicBlockDataListItem> pics, ItemClickListener listener) {
        this.pics = pics;
        this.listener = listener;
        this.displayOptions = new c_2.a_2()
                .a(true)
                .b(true)
                .c(true)
                .a(new com.b.a.b.c.c_2(40))
                .a();
    }

    @Override
    public int getCount() {
        if(pics.size()!=1){
            return Integer.MAX_VALUE;
        }
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(null);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final int index = position % pics.size();
        ImageView view = new ImageView(container.getContext());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v.getId(),index);
            }
        });
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        String url = pics.get(index).getPic();
        d_2.a().a(url, view, displayOptions, new AdvFadeInListener());

        container.addView(view);
        return view;
    }

    // 图片首次加载完成时淡入显示
    private static class AdvFadeInListener extends com.b.a.b.f.c_2 {

        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    b_2.a(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }
}
