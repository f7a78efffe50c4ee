/*
 * Fills rows of a project list from RespondInvestmentProjectDataItem objects, using the
 * BaseListAdapter hooks createHolder, getLayoutId and bindItem. bindItem writes the title, the
 * rates, the term, the total and the type, and sets the progress ring. It then calls applyStatus,
 * which picks the status image and, through applyStyle, the red or gray colours and the title
 * icon. Clicks on the area and on the ring go to an optional ProjectClickListener that is read
 * when the click happens. Because row views are recycled, every visual property is set again on
 * each bind.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectDataItem;
import com.telrano.licaiwang168.widget.CircleProgressBar;

// 新手标
public class InvestmentProjectNewInvestmentProjectListViewContentAdapter extends BaseListAdapter {

    /**
     * May stay null, and may be set after rows are bound. Each click handler checks it at click
     * time.
     */
    private ProjectClickListener listener;

    /**
     * Its fields are filled through the ViewBinding class from the ids in getLayoutId's layout.
     */
    static class Holder extends ViewHolder {

        @BindView(R.id.item_investment_project_new_investment_project_title)           TextView       title;
        @BindView(R.id.item_investment_project_new_investment_project_area)            LinearLayout   llArea;
        @BindView(R.id.item_investment_project_new_investment_project_add_annual_yield) TextView       addAnnualYield;
        @BindView(R.id.item_investment_project_new_investment_project_annual_yield)     TextView       annualYield;
        @BindView(R.id.item_investment_project_new_investment_project_tv_time)         TextView       time;
        @BindView(R.id.item_investment_project_new_investment_project_tv_money)        TextView       money;
        @BindView(R.id.item_investment_project_new_investment_project_tv_type)         TextView       type;
        @BindView(R.id.item_investment_project_new_investment_project_project_status)  ImageView      projectStatus;
        @BindView(R.id.item_investment_project_new_investment_project_circle_progress_bar)  CircleProgressBar circularProgress;
    }

    @Override
    public ViewHolder createHolder() {
        return newHolder();
    }

    @Override
    public void bindItem(ViewHolder holder, int position, Object object) {
        // Assumes the holder came from createHolder and that the list holds only
        // RespondInvestmentProjectDataItem objects. Any other type throws ClassCastException.
        bindItem((Holder) holder, position, (RespondInvestmentProjectDataItem) object);
    }

    public void setListener(ProjectClickListener listener) {
        this.listener = listener;
    }

    public InvestmentProjectNewInvestmentProjectListViewContentAdapter(Context context) {
        super(context);
    }

    public Holder newHolder() {
        return new Holder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_investment_project_new_investment_project;
    }

    /**
     * position and item are final so the click handlers below can capture them for this row.
     */
    public void bindItem(Holder holder, final int position, final RespondInvestmentProjectDataItem item) {

        // 标题
        holder.title.setText(item.getName());

        // 加息收益
        if ("0.00".equals(item.getExtend_rate())) {
            // Only the exact string "0.00" hides the extra rate. A value such as "0" would still
            // show as "+0%".
            holder.addAnnualYield.setVisibility(View.GONE);
        } else {
            holder.addAnnualYield.setVisibility(View.VISIBLE);
            holder.addAnnualYield.setText("+" + item.getExtend_rate() + "%");
        }

        // 年化收益
        holder.annualYield.setText(item.getBorrow_apr() + "%");

        // 期限
        holder.time.setText(item.getBorrow_period() + "个月");

        // 总额
        holder.money.setText(item.getAccount() + "万元");

        // 类别
        holder.type.setText(item.getStyle_name());

        // 进度条
        holder.circularProgress.setShowText(false);
        // The ring's own label is switched off just before this call, so only the arc shows the
        // borrowed-account scale.
        holder.circularProgress.setProgress(item.getBorrow_account_scale());

        // Runs after the text fields are set because it changes their colours and background. It
        // does not change their content.
        applyStatus(holder, item);

        // A new listener is set on every bind so that a recycled row reports its current position
        // and item, not those of an earlier binding.
        holder.llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAreaClick(position, item);
                }
            }
        });

        holder.circularProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onProgressClick(position, item);
                }
            }
        });

    }

    /**
     * "preset" and "loan" use the red style with no status image. "over" and "repay" use the gray
     * style with their own image. "repay_over" uses the gray style with no status image.
     */
    private void applyStatus(Holder holder, RespondInvestmentProjectDataItem item) {

        // 标当前状态
        String status = item.getStatus_name();

        // A status matching none of the five strings changes nothing here. The row then keeps the
        // status image, colours and title icon left by the view's previous binding.
        if ("preset".equals(status)) {
            applyStyle(holder, item, false);
            holder.projectStatus.setVisibility(View.GONE);

        } else if ("loan".equals(status)) {
            applyStyle(holder, item, false);
            holder.projectStatus.setVisibility(View.GONE);

        } else if ("over".equals(status)) {
            holder.projectStatus.setVisibility(View.VISIBLE);
            holder.projectStatus.setBackgroundResource(R.drawable.investment_project_over_new);
            applyStyle(holder, item, true);

        } else if ("repay_over".equals(status)) {
            applyStyle(holder, item, true);
            holder.projectStatus.setVisibility(View.GONE);

        } else if ("repay".equals(status)) {
            holder.projectStatus.setVisibility(View.VISIBLE);
            holder.projectStatus.setBackgroundResource(R.drawable.investment_project_repay_new);
            applyStyle(holder, item, true);

        }

    }

    /**
     * negative picks the gray style; otherwise the red style is used. Within each style, the
     * red-bag and voucher flags choose one of four right-hand title icons. For example, true and
     * false gives the red-bag icon only, and false and false removes the icon.
     */
    private void applyStyle(Holder holder, RespondInvestmentProjectDataItem item, boolean negative) {

        if (negative){

            holder.addAnnualYield.setBackgroundResource(R.drawable.bg_annual_yield_gray);
            holder.annualYield.setTextColor(Color.parseColor("#333333"));

            if (item.getRedbag_status() && item.getVoucher_status()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.investment_project_redbag_voucher_new_gray, 0);
            } else if (item.getRedbag_status()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.investment_project_redbag_new_gray, 0);
            } else if (item.getVoucher_status()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.investment_project_voucher_new_gray, 0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        } else {

            holder.addAnnualYield.setBackgroundResource(R.drawable.bg_annual_yield_red);
            holder.annualYield.setTextColor(Color.parseColor("#f65b66"));

            if (item.getRedbag_status() && item.getVoucher_status()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.investment_project_redbag_voucher_new, 0);
            } else if (item.getRedbag_status()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.investment_project_redbag_new, 0);
            } else if (item.getVoucher_status()) {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.investment_project_voucher_new, 0);
            } else {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }

        }

    }

    /**
     * Package-private, so only classes in this package can implement it and pass it to
     * setListener.
     */
    interface ProjectClickListener {
        void onAreaClick(int position, RespondInvestmentProjectDataItem item);
        void onProgressClick(int position, RespondInvestmentProjectDataItem item);
    }

}
