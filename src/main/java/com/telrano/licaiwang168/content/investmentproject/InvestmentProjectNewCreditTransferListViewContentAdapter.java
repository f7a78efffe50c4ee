/*
 * Renders each RespondBondInfo as a list row and passes taps on to a single ItemClickListener. The
 * base class calls createHolder and the Object-typed bindItem. That method casts its arguments and
 * hands off to the typed bindItem, which fills the texts and progress ring, installs click
 * handlers and sets the status badge. A tap on the row area reports an item click, and a tap on
 * the progress ring reports a claim click.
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
import com.telrano.licaiwang168.net.bean.respond.RespondBondInfo;
import com.telrano.licaiwang168.util.Logg;
import com.telrano.licaiwang168.widget.CircleProgressBar;

public class InvestmentProjectNewCreditTransferListViewContentAdapter extends BaseListAdapter {

    private ItemClickListener listener;

    @Override
    public ViewHolder createHolder() {
        return newHolder();
    }

    @Override
    public void bindItem(ViewHolder holder, int position, Object item) {
        // The casts require every item to be a RespondBondInfo and the holder to come from
        // createHolder.
        Holder h = (Holder) holder;
        RespondBondInfo obj = (RespondBondInfo) item;
        bindItem(h, position, obj);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Fields are filled by the matching Holder_ViewBinding.
     */
    static class Holder extends ViewHolder {
        @BindView(R.id.item_investment_project_new_credit_transfer_title)
        TextView title;                             //标题
        @BindView(R.id.item_investment_project_new_credit_transfer_area)
        LinearLayout llArea;              //点击区域
        @BindView(R.id.item_investment_project_new_credit_transfer_annual_yield)
        TextView annualYield;       //利率年化
        @BindView(R.id.item_investment_project_new_credit_transfer_tv_time)
        TextView time;                       //时间
        @BindView(R.id.item_investment_project_new_credit_transfer_tv_total)
        TextView total;                   //总额
        @BindView(R.id.item_investment_project_new_credit_transfer_tv_money)
        TextView money;                   //还可以买资金
        @BindView(R.id.item_investment_project_new_credit_transfer_project_status)
        ImageView projectStatus;         //项目状态
        @BindView(R.id.item_investment_project_new_credit_transfer_circle_progress_bar)
        CircleProgressBar circularProgress;    //投标进度
    }


    public InvestmentProjectNewCreditTransferListViewContentAdapter(
            Context context) {
        super(context);
    }

    public Holder newHolder() {
        return new Holder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_investment_project_new_credit_transfer;
    }

    /**
     * New click handlers are installed on each bind, so a reused row reports its current position
     * and item. listener is read at click time, so it may be set after rows are bound.
     */
    public void bindItem(Holder holder, final int position, final RespondBondInfo item) {
        //投标标题
        holder.title.setText(item.getName());
        //年化收益
        holder.annualYield.setText(item.getBorrow_apr() + "%");
        //投资总额
        holder.total.setText(item.getTender_account() + "元");
        //时间
        holder.time.setText(item.getMonth() + "个月" + item.getDay() + "天");
        //还可以投资资金
        holder.money.setText(item.getBorrow_account_wait() + "元");
        //投标进度条
        holder.circularProgress.setShowText(false);
        // getBorrow_account_scale is passed to the ring as it is.
        holder.circularProgress.setProgress(item.getBorrow_account_scale());

        holder.llArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position, item);
                }
            }
        });

        holder.circularProgress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClaimClick(position, item);
                }
            }
        });
        bindStatus(holder, item);
    }

    /**
     * Only "loan", "over" and "repay_over" change the row: "loan" hides the badge and uses the
     * non-gray yield color, and the other two show their own badge drawable with the gray yield
     * color.
     */
    private void bindStatus(Holder holder, RespondBondInfo item) {
        String status = item.getStatus_name();
        Logg.d("status", "status:" + status);
        if ("loan".equals(status)) {
            setYieldColor(holder,item,false);
            holder.projectStatus.setVisibility(View.GONE);
        }else if("over".equals(status)){
            holder.projectStatus.setVisibility(View.VISIBLE);
            holder.projectStatus.setBackgroundResource(R.drawable.investment_project_over_new);
            setYieldColor(holder,item,true);
        }else if("repay_over".equals(status)){
            holder.projectStatus.setVisibility(View.VISIBLE);
            holder.projectStatus.setBackgroundResource(R.drawable.investment_project_repay_transferred);
            setYieldColor(holder,item,true);
        }
    }

    /**
     * gray true gives "#333333", false gives "#f65b66"; item is not read.
     */
    private void setYieldColor(Holder holder, RespondBondInfo item, boolean gray) {
        if (gray){
            holder.annualYield.setTextColor(Color.parseColor("#333333"));
        }else {
            holder.annualYield.setTextColor(Color.parseColor("#f65b66"));
        }
    }

    /**
     * Implemented by the credit transfer fragment; both methods get the row's position and item.
     */
    interface ItemClickListener {
        void onItemClick(int position, RespondBondInfo item);

        void onClaimClick(int position, RespondBondInfo item);
    }
}
