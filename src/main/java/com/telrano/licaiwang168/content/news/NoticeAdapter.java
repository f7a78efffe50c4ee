/*
 * Binds a list of detail records to rows showing an HTML title, an indented content line and a
 * formatted add time. Rows are reused through a holder stored in each row's tag.
 */
package com.telrano.licaiwang168.content.news;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondYouMengDetail;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

/**
 * 优盟列表适配器
 */
public class NoticeAdapter extends BaseAdapter {

    private List<RespondYouMengDetail> items;

    private LayoutInflater inflater;

    public NoticeAdapter(Context context, List<RespondYouMengDetail> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView != null) {
            // The holder comes back from the tag set when this row was first inflated.
            holder = (NoticeViewHolder) convertView.getTag();
        } else {
            holder = new NoticeViewHolder();
            // Inflating against the parent with attachToRoot false applies the item root's layout
            // params while leaving the list to add the row itself.
            convertView = inflater.inflate(R.layout.item_notice_adapter, parent, false);
            holder.titleView = (TextView) convertView.findViewById(R.id.news_txt_title);
            holder.contentView = (TextView) convertView.findViewById(R.id.news_txt_content);
            holder.dateView = (TextView) convertView.findViewById(R.id.news_txt_date);
            convertView.setTag(holder);
        }
        holder.titleView.setText(Html.fromHtml(items.get(position).getTitle()));
        // Concatenating with a String turns the parsed Spanned into plain text, so only the HTML's
        // text shows, prefixed by four spaces. For example, "<b>Hi</b>" displays as "    Hi"
        // without bold.
        holder.contentView.setText("    " + Html.fromHtml(items.get(position).getContents()));
        // The raw add time is turned into display text by TimeUtil.newsToData.
        holder.dateView.setText(TimeUtil.newsToData(items.get(position).getAddtime()));
        return convertView;
    }

    /**
     * Caches the three text views so each inflated row looks them up once.
     */
    private static class NoticeViewHolder {
        TextView titleView;
        TextView contentView;
        TextView dateView;
    }
}
