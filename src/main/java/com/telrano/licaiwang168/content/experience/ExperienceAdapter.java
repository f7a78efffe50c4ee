/*
 * Binds a list of activity entries to rows that show a title, a remote picture and an overlay
 * image. The adapter keeps the caller's list instance, not a copy, so the owner changes that list
 * and then calls notifyDataSetChanged to redraw; rows are recycled through a holder stored in each
 * view's tag.
 */
package com.telrano.licaiwang168.content.experience;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondActivityDetail;

import java.util.List;

public class ExperienceAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<RespondActivityDetail> items;
    private DisplayImageOptions imageOptions;

    public ExperienceAdapter(Context context, List<RespondActivityDetail> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // One placeholder drawable covers loading, an empty URL and a failed download, and fetched
        // images are cached both in memory and on disk.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.banner_default)
                .showImageForEmptyUri(R.drawable.banner_default)
                .showImageOnFail(R.drawable.banner_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RespondActivityDetail investment = items.get(position);
        ViewHolder holder = null;
        // A recycled view already carries its holder in the tag, so the inflate and findViewById
        // lookups below run only for newly created rows.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.adapter_experience, parent, false);
            holder.picView = (ImageView) convertView.findViewById(R.id.activity_img_pic);
            holder.titleView = (TextView) convertView.findViewById(R.id.activity_txt_title);
            holder.overdueView = (ImageView) convertView.findViewById(R.id.activity_img_overdue);
            convertView.setTag(holder);
        }
        holder.titleView.setText(investment.getName());
        ImageLoader.getInstance().displayImage(investment.getPic(), holder.picView, imageOptions);
        // Status 1 shows the overlay and any other value hides it; both branches are needed
        // because a recycled row may still show the previous item's overlay.
        if (investment.getActivity_status() == 1) {
            holder.overdueView.setVisibility(View.VISIBLE);
        } else {
            holder.overdueView.setVisibility(View.GONE);
        }
        return convertView;
    }

    private static class ViewHolder {
        private ImageView picView;
        private ImageView overdueView;
        private TextView titleView;
    }
}
