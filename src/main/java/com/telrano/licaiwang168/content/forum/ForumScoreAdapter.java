package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.net.bean.respond.RespondForumPointInfo;

import java.util.ArrayList;

/**
 * One row per user who scored a post or floor. RespondForumPointInfo carries no field the code
 * reads, so a row holds no text; the totals are shown by the host above the list.
 */
public class ForumScoreAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<RespondForumPointInfo> items = new ArrayList<>();

    public ForumScoreAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list empties the adapter.
     */
    public void setItems(ArrayList<RespondForumPointInfo> list) {
        items = list != null ? list : new ArrayList<RespondForumPointInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public RespondForumPointInfo getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new TextView(context);
        }
        return convertView;
    }
}
