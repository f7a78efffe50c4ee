/*
 * Lists the bids placed on a project. Each row shows a masked investor name, the amount formatted
 * through the money_sign string, the bid time, and an icon in one of three states. Bids whose
 * source is true show the layout's phone icon. Automatic bids show an auto-bid icon that opens a
 * shared explanation dialog when tapped, and all other bids hide the icon. The dialog is built
 * once in the constructor and reused by every row's listener.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.Drawable;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectTenderListItem;
import com.telrano.licaiwang168.widget.ExplanationPromptDialog;

import java.util.ArrayList;

public class InvestmentProjectInformationDetailBidRecordListViewAdapter extends
        BaseAdapter {
    private ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> mItems = new ArrayList<RespondInvestmentProjectInformationProjectTenderListItem>();
    private Context mContext;
    /**
     * One dialog shared by all rows. It is created and given its view in the constructor, so a tap
     * only sets the text and shows it.
     */
    private ExplanationPromptDialog explanationPromptDialog = null;

    public InvestmentProjectInformationDetailBidRecordListViewAdapter(
            Context context,
            ArrayList<RespondInvestmentProjectInformationProjectTenderListItem> items) {
        mItems = items;
        mContext = context;
        explanationPromptDialog = new ExplanationPromptDialog(mContext);
        explanationPromptDialog.onCreateView();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_investment_project_information_detail_bid_record_listview, parent,
                    false);

            holder.mInvestors = (TextView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_bid_record_investors);

            holder.mInvestmentMoney = (TextView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_bid_record_investment_money);

            holder.mInvestmentTime = (TextView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_bid_record_investment_time);
            holder.mInvestorsPhoneIcon = (ImageView) convertView
                    .findViewById(R.id.item_investment_projcect_information_detail_bid_record_phoneicon);
            // Keeps the drawable the layout defines for the icon, so it can be put back when a
            // recycled row previously showed the auto-bid image.
            holder.mPhoneIconDrawable = holder.mInvestorsPhoneIcon.getDrawable();

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        Context context = parent.getContext();

        RespondInvestmentProjectInformationProjectTenderListItem item = mItems
                .get(position);

        // source is checked first, so a bid with both source and auto_status true shows the phone
        // icon, not the auto-bid one.
        if (item.getSource()) {
            holder.mInvestorsPhoneIcon.setVisibility(View.VISIBLE);
            holder.mInvestorsPhoneIcon.setImageDrawable(holder.mPhoneIconDrawable);
            // Clears any auto-bid listener left on a recycled row, so tapping the phone icon does
            // nothing.
            holder.mInvestorsPhoneIcon.setOnClickListener(null);
        } else {
            if (item.getAuto_status()) {
                holder.mInvestorsPhoneIcon.setVisibility(View.VISIBLE);
                holder.mInvestorsPhoneIcon
                        .setImageResource(R.drawable.icon_project_auto_status);
                // A new listener is attached on each bind. Its message is the same for every row
                // and is set on the shared dialog only at tap time.
                holder.mInvestorsPhoneIcon.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        explanationPromptDialog.setPromptContent("该用户使用了自动投标，请通过电脑版设置");
                        explanationPromptDialog.showDialog();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the icon's space, so investor names stay
                // aligned across rows.
                holder.mInvestorsPhoneIcon.setVisibility(View.INVISIBLE);
            }
        }

        if (!TextUtils.isEmpty(item.getUsername())) {
            String userName = item.getUsername();
            // Shows only the first character followed by three asterisks; for example "zhang"
            // becomes "z***". The isEmpty check guards substring(0, 1), which would throw on an
            // empty name.
            holder.mInvestors.setText(String.valueOf(userName.substring(0, 1) + "***"));
        }
        // The money_sign resource is used as a format string, with the account value filling its
        // placeholder.
        holder.mInvestmentMoney.setText(context.getResources().getString(
                R.string.money_sign, item.getAccount()));
        holder.mInvestmentTime.setText(item.getAddtime());

        return convertView;
    }

    static class Holder {
        TextView mInvestors;
        TextView mInvestmentMoney;
        TextView mInvestmentTime;
        ImageView mInvestorsPhoneIcon;
        Drawable mPhoneIconDrawable;
    }

}
