/*
 * Fills a list of transfer-claim rows from an ArrayList of response items. Each row is inflated
 * once, and its child views are cached in a ViewHolder stored in the row's tag, so a recycled row
 * skips the lookups. Each bind writes the name, amount, rate, pending interest and a remaining
 * period built from month and day strings. It then re-attaches click handlers that pass the
 * clicked view's id and the row position to the single ItemClickListener set through
 * setOnItemClickListener. setItems swaps the whole list and triggers a redraw.
 */
package com.telrano.licaiwang168.content.transfer;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.listener.ItemClickListener;
import com.telrano.licaiwang168.net.bean.respond.RespondTransferClaimsListItem;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.ArrayList;

/**
 * TransferClaimsAdapter
 */

public class TransferClaimsAdapter extends BaseAdapter{

    /**
     * Backing list read directly by getCount, getItem and getView; a null list makes getCount
     * throw on the first layout pass.
     */
    private ArrayList<RespondTransferClaimsListItem> items;
    private ItemClickListener itemClickListener;

    public TransferClaimsAdapter(ArrayList<RespondTransferClaimsListItem> items) {
        this.items = items;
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
        // The position doubles as the id, so ids are not stable across setItems calls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // children are looked up once; attachToRoot is false because the ListView adds the row
        // itself.
        if (null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_transfer_claims_listview, parent, false);
            holder.titleText = (TextView) convertView.findViewById(R.id.transfer_claims_tv_title);
            holder.moneyText = (TextView) convertView.findViewById(R.id.transfer_claims_tv_transfer_money);
            holder.actionButton = (Button) convertView.findViewById(R.id.transfer_claims_btn_transfer);
            holder.annualEarningText = (TextView) convertView.findViewById(R.id.transfer_claims_tv_annual_earning);
            holder.uncollectedEarningText = (TextView) convertView.findViewById(R.id.transfer_claims_tv_uncollected_earning);
            holder.remainingPeriodText = (TextView) convertView.findViewById(R.id.transfer_claims_tv_remaining_period);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every field is rewritten on each bind because a recycled row still shows the previous
        // row's values.
        RespondTransferClaimsListItem item = items.get(position);
        holder.titleText.setText(item.getName());
        holder.moneyText.setText(StringHtml.getString("¥ ", "", item.getAccountStr(), "#ef3737", 30));
        holder.annualEarningText.setText(item.getBorrow_apr()+"%");
        holder.uncollectedEarningText.setText(item.getInterest_wait());
        holder.remainingPeriodText.setText(formatRemainingPeriod(parent.getContext(), item.getMonth(), item.getDay()));

        // Listeners are replaced on every bind so the captured position matches the row now shown.
        // The button reports its own id while the row reports the root view's id, which lets one
        // listener tell the two taps apart. Taps are dropped while no listener is set.
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(view.getId(), position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener!=null){
                    itemClickListener.onItemClick(view.getId(), position);
                }
            }
        });
        return convertView;
    }

    /**
     * Replaces the reference rather than copying it, then notifies so getView runs again for the
     * visible rows.
     */
    public void setItems(ArrayList<RespondTransferClaimsListItem> items){
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * 点击事件
     * item click
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    /**
     * Joins the month and day phrases from string resources, skipping any part that is null, empty
     * or "0". For example, month "3" and day "0" give only the month phrase, and both "0" give an
     * empty string.
     */
    private String formatRemainingPeriod(Context context, String month, String day){
        Resources resources = context.getResources();
        StringBuffer stringBuffer = new StringBuffer();
        if (month != null && month.length() > 0 && !month.equals("0")){
            stringBuffer.append(String.format(
                    resources.getString(R.string.transfer_claims_remaining_period_month), month));
        }
        if (day != null && day.length() > 0 && !day.equals("0")){
            stringBuffer.append(String.format(
                    resources.getString(R.string.transfer_claims_remaining_period_day), day));
        }
        return stringBuffer.toString();
    }

    //复用
    static class ViewHolder{
        /**
         * Child views found once at inflation and reused for every later bind of the same row.
         */
        TextView titleText;
        TextView moneyText;
        TextView annualEarningText;
        TextView uncollectedEarningText;
        TextView remainingPeriodText;
        Button actionButton;
    }

}
