/*
 * Renders a read-only list of team members with no buttons or click reporting. Each row shows a
 * name line, an amount coloured by a flag and a round avatar. setItems replaces the rows, records
 * a mode in the same call and redraws. Row recycling, name formatting and image options work as in
 * TeamManagerAdapter, without its mode-dependent visibility.
 */
package com.telrano.licaiwang168.content.team;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.ArrayList;
import java.util.List;

public class TeamMemberAdapter extends BaseAdapter {

    private ItemClickListener listener = null;
    private List<TeamBean.ListBean> items = new ArrayList<>();
    private int mode;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

    TeamMemberAdapter() {
        // Unlike TeamManagerAdapter, building this adapter leaves the ImageLoader memory cache as
        // it is.
        displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.team_default)
                .showImageOnFail(R.drawable.team_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer(1000))
                .build();
    }

    /**
     * Replaces the rows wholesale; a null list throws at addAll after the old rows are already
     * cleared.
     */
    public void setItems(List<TeamBean.ListBean> list, int mode) {
        this.mode = mode;
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
        TeamBean.ListBean bean = items.get(position);
        MemberHolder holder;
        // A recycled row already holds its MemberHolder as its tag, so child views are looked up
        // only on first inflation.
        if (convertView != null) {
            holder = (MemberHolder) convertView.getTag();
        } else {
            holder = new MemberHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_team_member, null);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_team_img_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_team_txt_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_team_txt_money);
            convertView.setTag(holder);
        }
        String realName = bean.getRealname();
        String phone = bean.getPhone();
        String rankName = bean.getMark();
        // The name, phone and rank are always rebound, so a recycled row never shows the previous
        // member's name.
        holder.nameView.setText(buildName(realName, phone, rankName));

        int state = bean.getColor();
        // A flag of 0 gives grey 666666 and any other value gives blue, the same rule the manager
        // list uses.
        int color = (state == 0 ? R.color.common_color_666666 : R.color.txt_blue);
        holder.moneyView.setTextColor(parent.getContext().getResources().getColor(color));
        holder.moneyView.setText(bean.getZtje());

        // The URL is read from the list again and refers to the same element as bean.
        String avatarUrl = items.get(position).getHeadimgurl();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar,displayOptions);
        return convertView;
    }

    private Spanned buildName(String name, String phone, String rankName) {
        // Name and phone are joined with a full-width colon as HTML; the bracketed rank in #2692fd
        // is added only when name, phone and rank are all non-empty.
        Spanned spanned = Html.fromHtml(name + " \uff1a" + phone);
        if (!TextUtils.isEmpty(rankName) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            rankName = "（" + rankName + "）";
            String color = "#2692fd";
            return StringHtml.getString(spanned.toString(), "", rankName, color);
        }
        return spanned;
    }

    /**
     * Caches a row's child views as that row's tag.
     */
    class MemberHolder {
        ImageView avatar;
        TextView nameView;
        TextView moneyView;
    }
}
