/*
 * Feeds a ListView with one row per bank's recharge limits. setItems replaces the adapter's own
 * list and notifies the view, and getView fills a recycled row from that list. The bank icon comes
 * from a bundled drawable when BankResources knows the item's id. Otherwise it is loaded from the
 * item's picture URL through ImageLoader with shared placeholder options. FadeInImageListener
 * keeps a static list of URLs across all adapter instances, so each URL fades in only on its first
 * completed load in the process.
 */
package com.telrano.licaiwang168.content.recharge;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.nav.BankResources;
import com.telrano.licaiwang168.net.bean.respond.RespondRechargeLimitItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class RechargeLimitAdapter extends BaseAdapter {

    /**
     * Owned by the adapter. setItems copies entries into it, so later changes to the caller's list
     * are not seen until setItems is called again.
     */
    private ArrayList<RespondRechargeLimitItem> items = new ArrayList<>();

    private DisplayImageOptions displayOptions;

    public RechargeLimitAdapter() {
        // The same default drawable stands in while loading, for an empty URI and on failure.
        // Results are cached in memory and on disk, and EXIF orientation is applied.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default_750_408)
                .showImageForEmptyUri(R.drawable.banner_default_750_408)
                .showImageOnFail(R.drawable.banner_default_750_408).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).build();
    }

    /**
     * Replaces rather than appends: for example, 5 old rows plus 3 new ones leave 3 rows. newItems
     * must not be null, since addAll would throw before notifyDataSetChanged runs.
     */
    public void setItems(ArrayList<RespondRechargeLimitItem> newItems) {
        if (items.size() > 0) {
            items.clear();
        }
        items.addAll(newItems);
        notifyDataSetChanged();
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
        // Ids are just positions, so they change whenever setItems replaces or reorders rows.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its three views are looked up once. The holder is stored as
        // the tag so recycled rows skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_recharge_limit, parent, false);
            holder.bankIcon = (ImageView) convertView
                    .findViewById(R.id.item_recharge_limit_iv_bank);
            holder.singleLimitText = (TextView) convertView
                    .findViewById(R.id.item_recharge_limit_tv_single_limit);
            holder.dailyLimitText = (TextView) convertView
                    .findViewById(R.id.item_recharge_limit_tv_daily_limit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RespondRechargeLimitItem item = items.get(position);
        // A result of -1 means no bundled logo exists for this id. Only then is the picture URL
        // from item.getPic() passed to ImageLoader, together with displayOptions and the listener.
        // Otherwise the local drawable is used directly.
        if (BankResources.getInstance().getBankLogoRes(item.getId()) == -1) {
            ImageLoader.getInstance()
                    .displayImage(item.getPic(), holder.bankIcon, displayOptions,
                            new FadeInImageListener());
        } else {
            holder.bankIcon.setImageResource(BankResources.getInstance()
                    .getBankLogoRes(item.getId()));
        }
        holder.singleLimitText.setText(item.getSingle_limit());
        holder.dailyLimitText.setText(item.getEveryday_limit());
        return convertView;
    }

    /**
     * 淡入显示
     */
    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * Static, so it is shared by every listener created in getView and by every adapter. It is
         * a synchronized wrapper and only grows, by one entry per distinct URL.
         */
        static final List<String> displayedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            // A null bitmap is skipped without recording the URL, so a later successful load of
            // that URL still runs FadeInBitmapDisplayer.animate.
            if (loadedImage != null) {
                // The cast holds because getView passes holder.bankIcon as the target view.
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !displayedUrls.contains(imageUri);
                // FadeInBitmapDisplayer.animate runs with 500 only the first time a URL completes. Rows that are recycled
                // or scrolled back in skip it.
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }

    static class ViewHolder {
        ImageView bankIcon;
        TextView singleLimitText;
        TextView dailyLimitText;
    }
}
