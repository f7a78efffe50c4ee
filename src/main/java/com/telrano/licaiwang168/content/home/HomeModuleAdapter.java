/*
 * Backs a list view with home-layout items, binding each item's name, note and image into a row.
 * getView inflates the row layout only when no convertView is offered, and caches the three child
 * views in a ViewHolder stored as the view tag, so recycled rows skip findViewById. Images go
 * through the shared ImageLoader with memory and disk caching. A listener fades an image in only
 * the first time its URI finishes loading, and the list of seen URIs is static, so every instance
 * of this adapter shares it.
 */
package com.telrano.licaiwang168.content.home;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondHomeLayoutLayoutListItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class HomeModuleAdapter extends BaseAdapter {
    private ArrayList<RespondHomeLayoutLayoutListItem> items;

    private DisplayImageOptions displayOptions;

    /**
     * One listener serves every row; its memory of loaded URIs lives in a static list, not in the
     * instance.
     */
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new ModuleFadeInListener();

    public HomeModuleAdapter(ArrayList<RespondHomeLayoutLayoutListItem> items) {
        this.items = items;
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items
        // themselves.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_module_listview, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.item_home_module_iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.item_home_module_tv_title);
            holder.content = (TextView) convertView.findViewById(R.id.item_home_module_tv_content);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        RespondHomeLayoutLayoutListItem item = items.get(position);
        holder.title.setText(item.getName());
        holder.content.setText(item.getNote());

        // Runs on every bind, so a recycled row's icon is requested again for the current item's
        // URL.
        ImageLoader.getInstance().displayImage(item.getImg(), holder.icon, displayOptions, imageListener);
        return convertView;
    }

    // 图片首次加载完成时淡入显示
    private static class ModuleFadeInListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

        /**
         * Grows by one entry per distinct URI that loads successfully and is never cleared;
         * contains scans it linearly.
         */
        static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap leaves the URI unrecorded, so a later successful load of the same URI
            // still fades in.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // For example, the first completion of URI A finds it absent and animates; the
                // second finds it present and shows the image without a fade.
                boolean firstDisplay = !loadedUris.contains(imageUri);
                if (firstDisplay) {
                    // 500 is the fade duration in milliseconds.
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUris.add(imageUri);
                }
            }
        }
    }

    static class ViewHolder {
        ImageView icon;
        TextView title;
        TextView content;
    }
}
