/*
 * Supplies a list view with one row per bank card, coloured and labelled from the bank-info lookup
 * keyed by each card's bank id, with the card number shown masked. getView inflates a row only
 * when no recycled view is offered. It caches the row's child views in a ViewHolder stored as the
 * row's tag, so recycled rows skip the findViewById lookups.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.nav.BankInfo;
import com.telrano.licaiwang168.nav.BankResources;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBankCardItem;
import com.telrano.licaiwang168.util.StringUtil;

import java.util.ArrayList;

public class MyBankCardAdapter extends BaseAdapter {

    /**
     * Cards to display, one row each. This may be null, in which case getCount reports zero rows.
     */
    private ArrayList<RespondMyBankCardItem> cards;

    public MyBankCardAdapter(ArrayList<RespondMyBankCardItem> cards) {
        this.cards = cards;
    }


    @Override
    public int getCount() {
        return cards != null ? cards.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return cards.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id follows the slot rather than the card when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // With no recycled row, the layout is inflated without attaching it to the parent, each
        // child is looked up once, and the holder is kept as the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_bank_listview, parent, false);
            holder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.item_my_bank_item_rl_bg);
            holder.defaultTag = (ImageView) convertView.findViewById(R.id.item_my_bank_item_tv_default);
            holder.bankIcon = (ImageView) convertView.findViewById(R.id.item_my_bank_item_iv_bank_icon);
            holder.bankName = (TextView) convertView.findViewById(R.id.item_my_bank_item_tv_bank_card_name);
            holder.cardType = (TextView) convertView.findViewById(R.id.item_my_bank_item_tv_bank_card_type);
            holder.cardNumber = (TextView) convertView.findViewById(R.id.item_my_bank_iten_tv_card_number);
            holder.divider = convertView.findViewById(R.id.item_my_bank_iten_view_line);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the child views cached when it was first inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        RespondMyBankCardItem cardItem=cards.get(position);
        // The background drawable is mutated before recolouring so that other rows sharing the
        // same drawable keep their own colour. Color.parseColor throws IllegalArgumentException if
        // the bank's colour string cannot be parsed.
        BankInfo bankInfo=BankResources.getInstance().getBankInfo(cardItem.getBankId());
        ((GradientDrawable)holder.cardBackground.getBackground().mutate()).setColor(Color.parseColor(bankInfo.getBackgroundColor()));
        holder.bankIcon.setImageResource(bankInfo.getIconRes());
        holder.bankName.setText(bankInfo.getBankName());
        // The card number is shown masked with asterisks rather than in full.
        holder.cardNumber.setText(StringUtil.strBankCard(cardItem.getCardId(),4,8,"*"));
        // The divider takes the same bank colour as the card background.
        holder.divider.setBackgroundColor(Color.parseColor(bankInfo.getBackgroundColor()));

        return convertView;
    }

    /**
     * Per-row cache of child views, attached to the row view as its tag in getView.
     */
    static class ViewHolder {
        RelativeLayout cardBackground;
        ImageView defaultTag;
        ImageView bankIcon;
        TextView bankName;
        TextView cardType;
        TextView cardNumber;
        View divider;
    }


}
