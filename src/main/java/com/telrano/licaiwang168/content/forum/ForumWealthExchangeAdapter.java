/*
 * Binds rows of a cash-coupon list through the BaseListAdapter overrides: getLayoutId names the
 * row layout, createHolder makes a Holder that looks up the row's views, and bindItem fills one
 * row from its item and position. Each row shows the coupon amount and its wealth-point price. Its
 * button reports clicks to the listener given through setListener, so the host decides what an
 * exchange does.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.adapter.BaseListAdapter;
import com.telrano.licaiwang168.adapter.ViewHolder;
import com.telrano.licaiwang168.net.bean.respond.RespondForumCashCouponsItem;

/**
 * Cash coupons that wealth points can buy: one row per coupon with its price and an exchange
 * button.
 */
public class ForumWealthExchangeAdapter
        extends BaseListAdapter<RespondForumCashCouponsItem, ForumWealthExchangeAdapter.Holder> {

    /**
     * Null until setListener is called. A click with no listener set does nothing.
     */
    private ExchangeClickListener listener;

    public ForumWealthExchangeAdapter(Context context) {
        super(context);
    }

    public void setListener(ExchangeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_forum_wealth_exchange;
    }

    @Override
    public Holder createHolder() {
        return new Holder();
    }

    @Override
    public void bindItem(Holder holder, final int position, final RespondForumCashCouponsItem item) {
        // For example, a money of 50 shows "50元现金券", and extcredits of 500 shows "500财富值".
        holder.tvMoney.setText(item.getMoney() + "元现金券");
        holder.tvWealth.setText(item.getExtcredits() + "财富值");
        // A new click listener is set on every bind, so a recycled row's button reports the
        // position and item last bound to it. Both are final so the anonymous class can capture
        // them.
        holder.btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read when the click happens, so a listener set after the rows were
                // bound still receives clicks.
                if (listener != null) {
                    listener.onExchangeClick(position, item);
                }
            }
        });
    }

    /**
     * The fields are looked up here; this holder has no generated ButterKnife binding.
     */
    static class Holder extends ViewHolder {
        TextView tvMoney;
        TextView tvWealth;
        View btnExchange;

        @Override
        public void bind(View view) {
            super.bind(view);
            tvMoney = (TextView) view.findViewById(R.id.item_forum_wealth_exchange_tv_money);
            tvWealth = (TextView) view.findViewById(R.id.item_forum_wealth_exchange_tv_wealth);
            btnExchange = view.findViewById(R.id.item_forum_wealth_exchange_btn_exchange);
        }
    }

    public interface ExchangeClickListener {
        void onExchangeClick(int position, RespondForumCashCouponsItem item);
    }
}
