/*
 * Binds a list of home-page investment projects into list rows, reusing each inflated row through
 * a holder stored as the view's tag. getView fills the title, yield, extra yield, term, total and
 * minimum amounts, and starts the circular progress animation from the item's scale. It then sets
 * the invest button's text, enablement and colors from the status string. Clicks on both the row
 * area and the button go to the listener given to setmOnClickCustomListener, with the clicked
 * view's id and the row position.
 */
package com.telrano.licaiwang168.content.home;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.mInterface.onClickCustomListener;
import com.telrano.licaiwang168.net.bean.respond.RespondHomeInvestmentProjectItem;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.widget.NumberCircleProgressBar;

import java.util.ArrayList;

public class HomeInvestmentProjectListViewAdapter extends BaseAdapter {
    private static final String TAG = "HomeInvestmentProjectListViewAdapter";

    /**
     * Handed to every row's progress bar through setActivity on each bind.
     */
    private Activity mActivity = null;

    /**
     * Held by reference and read by getCount, getItem and getView, so it must be non-null, and
     * changes to it appear only after the adapter is told its data changed.
     */
    private ArrayList<RespondHomeInvestmentProjectItem> mHomeInvestmentItems = null;

    private boolean isResetAnimation = false;
    
    public HomeInvestmentProjectListViewAdapter(Activity aActivity, ArrayList<RespondHomeInvestmentProjectItem> aHomeInvestmentItems) {
        this.mActivity = aActivity;
        this.mHomeInvestmentItems = aHomeInvestmentItems;
    }

    @Override
    public int getCount() {
        return mHomeInvestmentItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mHomeInvestmentItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when items are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder;
        // A null view means no recycled row is available; the row is inflated against the parent
        // for its layout params but not attached, as the list attaches it.
        if (view == null) {
            holder = new Holder();
            // listviewのパーツ(xmlファイル)を取得
            Context context = viewGroup.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.item_home_investment_project, viewGroup, false);

            holder.mItemArea = (RelativeLayout) view.findViewById(R.id.rl_home_inverstment_project_item_area);
            holder.mTitle = (TextView) view.findViewById(R.id.tv_home_inverstment_project_title);
            holder.mProgressBar = (NumberCircleProgressBar) view.findViewById(R.id.numbercircleprogress_bar);
            holder.mAnnualYield = (TextView) view.findViewById(R.id.tv_home_inverstment_project_annual_yield);
            holder.mAddAnnualYield = (TextView) view.findViewById(R.id.tv_home_inverstment_project_add_annual_yield);
            holder.mTime = (TextView) view.findViewById(R.id.tv_home_inverstment_project_time);
            holder.mLumpSum = (TextView) view.findViewById(R.id.tv_home_inverstment_project_lump_sum);
            holder.mStartAmount = (TextView) view.findViewById(R.id.tv_home_inverstment_project_start_amount);
            holder.mNowInverstment = (Button) view.findViewById(R.id.btn_home_inverstment_project_now_investment);

            // Storing the holder lets later binds of this recycled view skip the findViewById
            // lookups.
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }

        RespondHomeInvestmentProjectItem homeInvestmentItem = mHomeInvestmentItems.get(position);

        holder.mTitle.setText(homeInvestmentItem.getName());
        holder.mAnnualYield.setText(homeInvestmentItem.getBorrow_apr());

        // 額外の年利、0.00の場合は表示しない
        if (homeInvestmentItem.getExtend_rate() == null || homeInvestmentItem.getExtend_rate().equals("0.00")) {
            // The match is an exact string, so only a null rate or "0.00" hides the label; "0" or
            // "0.0" would still show as "+0%" or "+0.0%".
            holder.mAddAnnualYield.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a recycled row may still carry the
            // previous item's state; for example, "1.50" is shown as "+1.50%".
            holder.mAddAnnualYield.setVisibility(View.VISIBLE);
            holder.mAddAnnualYield.setText("+" + homeInvestmentItem.getExtend_rate() + "%");
        }

        // Term, total and minimum amount are each passed to StringHtml with a unit suffix (months,
        // ten thousand, yuan), the same red color and size 20.
        holder.mTime.setText(StringHtml.getString("", "个月", homeInvestmentItem.getBorrow_period(), "#ef3737", 20));
        holder.mLumpSum.setText(StringHtml.getString("", "万", homeInvestmentItem.getAccount(), "#ef3737", 20));
        holder.mStartAmount.setText(StringHtml.getString("", "元", homeInvestmentItem.getTender_account_min(), "#ef3737", 20));

        holder.mProgressBar.setActivity(mActivity);
        // The scale string is parsed as a float and truncated, so "45.8" starts the animation at
        // 45; a null or non-numeric scale throws, and the animation restarts every time the row is
        // rebound.
        holder.mProgressBar.startAnimation((int)Float.valueOf(homeInvestmentItem.getBorrow_account_scale()).floatValue());

        // A new listener replaces the old one on each bind so it captures this row's position; the
        // custom listener is read at click time and must be set by then.
        holder.mItemArea.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnClickCustomListener.onClick(v.getId(), position);
            }
        });

        // The button reports its own view id, which lets the listener tell an invest tap from a
        // tap on the row area.
        holder.mNowInverstment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnClickCustomListener.onClick(v.getId(), position);
            }
        });

        btnStatu(holder.mNowInverstment, homeInvestmentItem.getStatus_name());

        return view;
    }

    /**
     * Set by the hosting screen and shared by every row's click handlers.
     */
    private onClickCustomListener mOnClickCustomListener = null;
    public void setmOnClickCustomListener(onClickCustomListener aOnClickCustomListener) {
        this.mOnClickCustomListener = aOnClickCustomListener;
    }

    /**
     * Caches a row's child views so a recycled view is rebound without searching its layout again.
     */
    private static class Holder {
        RelativeLayout mItemArea;
        TextView mTitle;
        NumberCircleProgressBar mProgressBar;
        TextView mAnnualYield;
        TextView mAddAnnualYield;
        TextView mTime;
        TextView mLumpSum;
        TextView mStartAmount;
        Button mNowInverstment;
    }

    /**
     * Only "loan" enables the button, with the red selector background; "preset", "over",
     * "repay_over" and "repay" disable it with a grey background and white text. An empty, null or
     * unknown status leaves the button as it was, which for a recycled row is whatever the
     * previous item set.
     */
    private void btnStatu(Button tv, String status) {
        if (!TextUtils.isEmpty(status)) {
            if (status.equals("preset")) {
                tv.setText("即将开始");
                tv.setEnabled(false);
                tv.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv.setTextColor(Color.parseColor("#ffffff"));
            } else if (status.equals("loan")) {
                tv.setText("立即投资");
                tv.setEnabled(true);
                tv.setBackgroundResource(R.drawable.btn_red_selector);
                tv.setTextColor(Color.parseColor("#ffffff"));
            } else if (status.equals("over")) {
                tv.setText("抢光了");
                tv.setEnabled(false);
                tv.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv.setTextColor(Color.parseColor("#ffffff"));
            } else if (status.equals("repay_over")) {
                tv.setText("已还完");
                tv.setEnabled(false);
                tv.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv.setTextColor(Color.parseColor("#ffffff"));
            } else if (status.equals("repay")) {
                tv.setText("还款中");
                tv.setEnabled(false);
                tv.setBackgroundColor(Color.parseColor("#c8c8c8"));
                tv.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

}
