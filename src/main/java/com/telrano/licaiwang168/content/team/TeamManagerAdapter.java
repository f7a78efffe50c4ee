/*
 * Renders team member rows for a list view in two modes chosen by setMode. In mode 1 each row
 * hides its close icon and only the last row shows the bottom panel. In any other mode the close
 * icon shows unless the member's rank is 2, and the bottom panel stays hidden. Each row shows a
 * name line with a highlighted rank mark, an amount coloured by a flag, and a round avatar loaded
 * through Universal Image Loader. Taps on the close and quit buttons reach the ItemClickListener
 * as the button's view ID plus the row position.
 */
package com.telrano.licaiwang168.content.team;

import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.TeamBean;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.ArrayList;
import java.util.List;

public class TeamManagerAdapter extends BaseAdapter {

    /**
     * Optional; while it is null, button taps are ignored.
     */
    private ItemClickListener listener = null;
    private List<TeamBean.ListBean> items = new ArrayList<>();
    /**
     * Starts at 0, so getView takes the non-1 branch until setMode is called.
     */
    private int mode;
    private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;
    private int clickedPosition;

    TeamManagerAdapter() {
        // The ImageLoader memory cache is cleared whenever this adapter is built, so avatars
        // already shown are reloaded from disk cache or network.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
        // Empty or failing avatar URLs fall back to team_default, and the 1000-pixel corner radius
        // rounds a square avatar into a circle.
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
     * Does not call notifyDataSetChanged, so call it before setItems or refresh the list
     * afterwards for the new mode to show.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list are
     * not seen; a null list throws at addAll after the old rows are already cleared.
     */
    public void setItems(List<TeamBean.ListBean> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Rows are identified only by position, which is what the click listener reports; no item
     * object or ID is exposed.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TeamBean.ListBean listBean = items.get(position);
        ManagerHolder holder;
        // Recycled rows carry their holder as the view tag, so findViewById runs only when a row
        // is first inflated.
        if (convertView != null) {
            holder = (ManagerHolder) convertView.getTag();
        } else {
            holder = new ManagerHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_team_manager, null);
            holder.closeButton = (ImageView) convertView.findViewById(R.id.item_team_img_close);
            holder.avatar = (ImageView) convertView.findViewById(R.id.item_team_img_pic);
            holder.nameView = (TextView) convertView.findViewById(R.id.item_team_txt_name);
            holder.moneyView = (TextView) convertView.findViewById(R.id.item_team_txt_money);
            holder.quitButton = (Button) convertView.findViewById(R.id.item_team_img_quit);
            holder.bottomLayout = convertView.findViewById(R.id.team_manager_ll_bottom);
            convertView.setTag(holder);
        }
        // Every branch sets visibility explicitly because a recycled row keeps the previous row's
        // state; with 5 items in mode 1, only position 4 shows bottomLayout.
        if (mode == 1) {
            if (position==getCount()-1){
                holder.bottomLayout.setVisibility(View.VISIBLE);
            }else{
                holder.bottomLayout.setVisibility(View.GONE);
            }
            holder.closeButton.setVisibility(View.GONE);
        } else {
            // Rows with rank 2 get no close icon, so no close tap can be reported for them.
            if (listBean.getRank()==2) {
                holder.closeButton.setVisibility(View.GONE);
            }else{
                holder.closeButton.setVisibility(View.VISIBLE);
            }
            holder.bottomLayout.setVisibility(View.GONE);
        }
        String realName = listBean.getRealname();
        String phone = listBean.getPhone();
        String rankName = listBean.getMark();
        holder.nameView.setText(buildName(realName, phone, rankName));

        int state = listBean.getColor();
        // A flag of 0 gives the grey 666666 colour; any other value gives the blue one.
        int color = (state == 0 ? R.color.common_color_666666 : R.color.txt_blue);
        holder.moneyView.setTextColor(parent.getContext().getResources().getColor(color));
        holder.moneyView.setText(listBean.getZtje());
        // Listeners are reattached on each bind and capture this call's position, so a recycled
        // view reports the row it currently shows.
        holder.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    clickedPosition = position;
                    listener.onItemClick(v.getId(), position);
                }
            }
        });
        holder.quitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The quit tap is reported the same way, and the caller tells the two buttons
                    // apart by the view ID passed first.
                    listener.onItemClick(v.getId(), position);
                }
            }
        });

        String avatarUrl = listBean.getHeadimgurl();
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(avatarUrl, holder.avatar, displayOptions);
        return convertView;
    }

    private Spanned buildName(String name, String phone, String rankName) {
        // Name and phone are joined with a full-width colon and parsed as HTML, so for name A and
        // phone B the text is "A ：B", and a null part shows as the word null.
        Spanned spanned = Html.fromHtml(name + " \uff1a" + phone);
        // The rank mark is added in full-width brackets and colour #2692fd only when all three
        // values are non-empty; otherwise the plain name line is returned without it.
        if (!TextUtils.isEmpty(rankName) && !TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            rankName = "（" + rankName + "）";
            String color = "#2692fd";
            return StringHtml.getString(spanned.toString(), "", rankName, color);
        }
        return spanned;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Holds one row's child views, stored as that row's tag.
     */
    private class ManagerHolder {
        ImageView closeButton;
        ImageView avatar;
        TextView nameView;
        TextView moneyView;
        Button quitButton;
        View bottomLayout;
    }
}
