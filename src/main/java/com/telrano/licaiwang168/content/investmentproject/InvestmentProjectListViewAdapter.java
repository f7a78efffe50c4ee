/*
 * Builds the project list rows. Each row shows a name, an annual yield with an optional extra
 * yield, a period and amount styled through StringHtml, badges driven by getBiaozhong, getReward
 * and getRedbag_status, and a status button. The status name picks the button's text, background,
 * colour and enabled state. Through isOverStatus it also picks between the normal badge and yield
 * style and the white badge variants with #818181 yield text. Taps on the whole row and on the
 * status button go to one optional onClickCustomListener with the view id and position.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.mInterface.onClickCustomListener;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.tools.StringHtml;

import java.util.ArrayList;

public class InvestmentProjectListViewAdapter extends BaseAdapter {
    /**
     * Used directly by getCount and getView, so it has to be non-null while the list is shown.
     */
    private ArrayList<RespondInvestmentProjectDataItem> mItems = null;
    /**
     * Optional: both click handlers check it for null, so rows can be shown before any listener is
     * set.
     */
    private onClickCustomListener mOnClickCustomListener = null;

    public InvestmentProjectListViewAdapter(
            ArrayList<RespondInvestmentProjectDataItem> items) {
        mItems = items;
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

    /**
     * Can be called at any time, because the handlers read the field when tapped; rows bound
     * earlier pick up the new listener too.
     */
    public void setOnClickCustomListener(
            onClickCustomListener onClickCustomListener) {
        mOnClickCustomListener = onClickCustomListener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Holder holder;

        if (convertView == null) {

            holder = new Holder();

            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_investment_project, parent, false);

            holder.mRl = (RelativeLayout) convertView
                    .findViewById(R.id.investment_project_item_rl);
            holder.mTitle = (TextView) convertView
                    .findViewById(R.id.tv_investment_project_item_title);
            holder.mTiroSign = (ImageView) convertView
                    .findViewById(R.id.iv_investment_project_item_tiro_sign);
            holder.mRedSign = (ImageView) convertView
                    .findViewById(R.id.iv_investment_project_item_red_sign);

            holder.mBonusSign = (ImageView) convertView
                    .findViewById(R.id.iv_investment_project_item_bonus_sign);

            holder.mAnnualYield = (TextView) convertView
                    .findViewById(R.id.tv_investment_project_item_annual_yield);
            holder.mAnnualYieldPercent = (TextView) convertView
                    .findViewById(R.id.tv_investment_project_item_percent);

            holder.mAddAnnualYield = (TextView) convertView
                    .findViewById(R.id.tv_investment_project_item_add_annual_yield);
            holder.mStatu = (TextView) convertView
                    .findViewById(R.id.tv_investment_project_item_status);
            holder.mTime = (TextView) convertView
                    .findViewById(R.id.tv_investment_project_item_time);
            holder.mMoney = (TextView) convertView
                    .findViewById(R.id.tv_investment_project_item_money);

            convertView.setTag(holder);
        } else {

            holder = (Holder) convertView.getTag();
        }

        RespondInvestmentProjectDataItem item = mItems.get(position);

        holder.mTitle.setText(item.getName());
        holder.mAnnualYield.setText(item.getBorrow_apr());

        // Only the exact text "0.00" hides the extra-yield view. A value such as "1.50" is shown
        // as "+1.50%". The text is set in both branches.
        if (item.getExtend_rate().equals("0.00")) {
            holder.mAddAnnualYield.setVisibility(View.GONE);
            holder.mAddAnnualYield.setText("+" + item.getExtend_rate() + "%");
        } else {
            holder.mAddAnnualYield.setVisibility(View.VISIBLE);
            holder.mAddAnnualYield.setText("+" + item.getExtend_rate() + "%");
        }

        // The period and the amount pass the same colour and size arguments to
        // StringHtml.getString and differ only in the unit text and the value.
        holder.mTime.setText(StringHtml.getString("", "个月",
                item.getBorrow_period(), "#323232", 25));
        holder.mMoney.setText(StringHtml.getString("", "万", item.getAccount(),
                "#323232", 25));

        // 是否是新手标
        if (item.getBiaozhong() == 2) {
            holder.mTiroSign.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the newcomer badge's space, while the bonus and red badges below use
            // GONE and give their space up.
            holder.mTiroSign.setVisibility(View.INVISIBLE);
        }

        // 是否有分红

        if (item.getReward()) {
            holder.mBonusSign.setVisibility(View.VISIBLE);
        } else {
            holder.mBonusSign.setVisibility(View.GONE);
        }

        // 是否有红包

        if (item.getRedbag_status()) {
            holder.mRedSign.setVisibility(View.VISIBLE);
        } else {
            holder.mRedSign.setVisibility(View.GONE);
        }

        holder.mRl.setBackgroundResource(R.drawable.listview_investment_project_selector);
        // The row reports the id of mRl, while the status button below reports the id of mStatu.
        // This lets the one listener tell a row tap from a status tap; both capture the final
        // position of this bind.
        holder.mRl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mOnClickCustomListener != null) {
                    mOnClickCustomListener.onClick(v.getId(), position);
                }
            }
        });
        // This runs after badge visibility is set and changes only backgrounds, colours, text and
        // enabled state, so the visibility chosen above stays as it is.
        btnStatu(holder, item.getStatus_name());
        holder.mStatu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mOnClickCustomListener != null) {
                    mOnClickCustomListener.onClick(v.getId(), position);
                }
            }
        });

        return convertView;
    }

    /**
     * Maps five status names to the button's look. Only "loan" leaves the button enabled; a
     * disabled view does not react to touches, so in the other states status taps do not reach the
     * listener. "over", "repay_over" and "repay" share one background, white text and the faded
     * badge style, while "preset" and "loan" keep the normal style. A name matching none of the
     * five leaves the button and badges as they were.
     */
    private void btnStatu(Holder holder, String statu) {
        if (statu.equals("preset")) {
            holder.mStatu.setText("即将开始");
            holder.mStatu.setEnabled(false);
            holder.mStatu
                    .setBackgroundResource(R.drawable.btn_investment_project_item_status_preset_selector);
            // "preset" alone uses #ef3737 text on its own selector; the other four statuses use
            // #ffffff.
            holder.mStatu.setTextColor(Color.parseColor("#ef3737"));
            isOverStatus(holder, false);

        } else if (statu.equals("loan")) {
            holder.mStatu.setText("立即投资");
            holder.mStatu.setEnabled(true);
            holder.mStatu
                    .setBackgroundResource(R.drawable.btn_investment_project_item_status_loan_selector);
            holder.mStatu.setTextColor(Color.parseColor("#ffffff"));
            isOverStatus(holder, false);
        } else if (statu.equals("over")) {
            holder.mStatu.setText("抢光了");
            holder.mStatu.setEnabled(false);
            holder.mStatu
                    .setBackgroundResource(R.drawable.investment_project_item_status_over_nor);
            holder.mStatu.setTextColor(Color.parseColor("#ffffff"));
            isOverStatus(holder, true);
        } else if (statu.equals("repay_over")) {
            holder.mStatu.setText("已还完");
            holder.mStatu.setEnabled(false);
            holder.mStatu
                    .setBackgroundResource(R.drawable.investment_project_item_status_over_nor);
            holder.mStatu.setTextColor(Color.parseColor("#ffffff"));
            isOverStatus(holder, true);
        } else if (statu.equals("repay")) {
            holder.mStatu.setText("还款中");
            holder.mStatu.setEnabled(false);
            holder.mStatu
                    .setBackgroundResource(R.drawable.investment_project_item_status_over_nor);
            holder.mStatu.setTextColor(Color.parseColor("#ffffff"));
            isOverStatus(holder, true);
        }
    }

    /**
     * Switches the row between two looks. True gives the white badge backgrounds, #818181 yield
     * and percent text, and the white extra-yield background; false restores the normal badges,
     * #ef3737 text and the normal extra-yield background. Both branches set the same six
     * properties, so a recycled row is fully reset either way. Visibility is never changed here.
     */
    private void isOverStatus(Holder holder, boolean isOverStatus) {
        if (isOverStatus) {
            holder.mTiroSign
                    .setBackgroundResource(R.drawable.icon_tiro_sign_white);
            holder.mRedSign.setBackgroundResource(R.drawable.icon_red_sign_white);
            holder.mBonusSign
                    .setBackgroundResource(R.drawable.icon_bonus_sign_white);
            holder.mAnnualYield.setTextColor(Color.parseColor("#818181"));
            holder.mAnnualYieldPercent.setTextColor(Color.parseColor("#818181"));

            holder.mAddAnnualYield
                    .setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg_white);

        } else {
            holder.mTiroSign.setBackgroundResource(R.drawable.icon_tiro_sign);
            holder.mRedSign.setBackgroundResource(R.drawable.icon_red_sign);
            holder.mBonusSign.setBackgroundResource(R.drawable.icon_bonus_sign);
            holder.mAnnualYield.setTextColor(Color.parseColor("#ef3737"));
            holder.mAnnualYieldPercent.setTextColor(Color.parseColor("#ef3737"));
            holder.mAddAnnualYield
                    .setBackgroundResource(R.drawable.investment_project_item_add_annual_yield_bg);

        }
    }

    static class Holder {
        RelativeLayout mRl;
        TextView mTitle;
        TextView mAnnualYield;
        TextView mAddAnnualYield;
        TextView mStatu;
        TextView mTime;
        TextView mMoney;

        /**
         * Not given text by this adapter; only its colour is changed, in isOverStatus.
         */
        TextView mAnnualYieldPercent;

        ImageView mTiroSign;
        ImageView mRedSign;
        ImageView mBonusSign;
    }
}
