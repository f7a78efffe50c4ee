/*
 * Lists cash coupons and exchanges one for forum wealth points. initData wires the header and the
 * adapter, creates the presenter with this fragment as its view, and starts the first load.
 * Results and failures come back through onLoadSuccess and onError. Tapping an item's exchange
 * button stores it in selectedItem and opens a confirm dialog. Its OK button sends uid, the item's
 * extcredits and its value_id through voteFloor. A success result then tells the forum home
 * listener in KeyedStack the new wealth value. The confirm and prompt dialogs share one
 * CustomDialog, and each call swaps in a new content view.
 */
package com.telrano.licaiwang168.content.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.forum.presenter.ForumContentPresenter;
import com.telrano.licaiwang168.content.forum.presenter.ForumPresenter;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumCashCoupons;
import com.telrano.licaiwang168.net.bean.respond.RespondForumCashCouponsItem;
import com.telrano.licaiwang168.net.bean.respond.RespondForumWealthExchange;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * Shows the cash coupons that can be bought with forum wealth points and runs the confirm,
 * exchange and result flow. One presenter sends both the coupon list and the exchange result to
 * onLoadSuccess.
 */
public class ForumWealthExchangeFragment extends BaseFragment implements View.OnClickListener, ForumErrorListener {

    /**
     * Set in onCreateView and released in onDestroyView; unbinding a second time throws, so it
     * must be called once per bind.
     */
    private Unbinder unbinder;

    @BindView(R.id.head_rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.head_txt_title)
    TextView tvTitle;
    @BindView(R.id.forum_wealth_exchange_lv_content)
    ListView lvContent;   //内容
    @BindView(R.id.forum_wealth_exchange_ll_no_network_prompt)  //断网了, 联网后要自己主动拉取数据
            LinearLayout llNoNetworkPrompt;

    private LoadingDialog loadingDialog;
    private ForumPresenter presenter;

    private CustomDialog dialog;
    private String uid;
    private RespondForumCashCouponsItem selectedItem;
    /**
     * Stays null until initData, so onLoadSuccess relies on initData having run first.
     */
    private ForumWealthExchangeAdapter adapter = null;

    /**
     * Keeps uid in the arguments Bundle so it survives fragment recreation; initData reads it
     * back.
     */
    public static ForumWealthExchangeFragment newInstance(String uid) {
        Bundle bundle = new Bundle();
        bundle.putString("uid", uid);
        ForumWealthExchangeFragment fragment = new ForumWealthExchangeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum_wealth_exchange, container, false);
        // Fills the four @BindView fields from the inflated layout; initData dereferences them, so
        // it must run after this.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        rlBack.setVisibility(View.VISIBLE);
        rlBack.setOnClickListener(this);
        tvTitle.setText("兑换现金券");
        tvTitle.setTextSize(17);

        llNoNetworkPrompt.setOnClickListener(this);

        // A missing key yields "", which is then sent as-is with every exchange request.
        uid = getArguments().getString("uid", "");

        adapter = new ForumWealthExchangeAdapter(activity);
        lvContent.setAdapter(adapter);
        // Only records the tapped item and shows the dialog; nothing is sent until the user
        // confirms.
        adapter.setListener(new ForumWealthExchangeAdapter.ExchangeClickListener() {
            @Override
            public void onExchangeClick(int position, RespondForumCashCouponsItem item) {
                selectedItem = item;
                showExchangeDialog();
            }
        });

        // Created before the first load because showLoading, hideLoading and onError all
        // dereference it.
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        presenter = new ForumContentPresenter(this);
        presenter.loadForumGroups();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields, which is why onError checks llNoNetworkPrompt before using
        // it when a late failure arrives.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.forum_wealth_exchange_ll_no_network_prompt:
                // Hidden before retrying; if the retry fails too, onError shows it again.
                llNoNetworkPrompt.setVisibility(View.GONE);
                presenter.loadForumGroups();
                break;
        }
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void onError(Throwable e) {
        // The view may already be unbound when the failure arrives; the loading dialog is still
        // dismissed either way.
        if (llNoNetworkPrompt != null) {
            llNoNetworkPrompt.setVisibility(View.VISIBLE);
        }
        loadingDialog.dismiss();
    }

    @Override
    public void onLoadSuccess(Object object) {
        // Dispatches on the runtime type of the result; any other type is ignored.
        if (object instanceof RespondForumCashCoupons) {
            RespondForumCashCoupons respond = (RespondForumCashCoupons) object;
            adapter.setItems(respond.getList());
        } else if (object instanceof RespondForumWealthExchange) {
            RespondForumWealthExchange respond = (RespondForumWealthExchange) object;
            // Only code 200 counts as success; any other code shows the server's title and message
            // in the same prompt dialog.
            if (respond.getCode() == 200) {
                showPromptDialog(respond.getCode(), respond.getTitle(), "请前往<font color=\"#2692fd\">168账户-现金券</font>中查看");

                //通知论坛首页刷新财富值
                FragmentResultListener l = KeyedStack.getInstance().get(ForumHomeFragment.TAG);
                // Null when the forum home has not registered under its TAG, in which case no
                // refresh is sent.
                if (l != null) {
                    Bundle data = new Bundle();
                    data.putInt("type", 1);
                    // Assumes selectedItem is still the item that was confirmed; the Bundle
                    // carries type 1 and that item's extcredits as "wealth".
                    data.putString("wealth", selectedItem.getExtcredits());
                    l.onFragmentResult(data);
                }
            } else {
                showPromptDialog(respond.getCode(), respond.getTitle(), respond.getMsg());
            }
        }
    }

    private void showExchangeDialog() {
        // Created lazily and shared with showPromptDialog, so only one dialog exists at a time.
        if (dialog == null) {
            dialog = new CustomDialog(activity);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_forum_cash_coupons_exchange, null);
        TextView tvContents = (TextView) view.findViewById(R.id.dialog_forum_cash_coupons_exchange_tv_contents);
        // With extcredits "500" and money "10", the text reads the cost 500 and the value 10
        // around the fixed wording, both amounts colored.
        tvContents.setText(Html.fromHtml("<font color=\"#2692fd\">" + selectedItem.getExtcredits() + "财富值</font>兑换" +
                "<font color=\"#2692fd\">" + selectedItem.getMoney() + "元现金券</font>?"));

        view.findViewById(R.id.dialog_forum_cash_coupons_exchange_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisDialog();
            }
        });
        view.findViewById(R.id.dialog_forum_cash_coupons_exchange_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result comes back through onLoadSuccess, so the dialog can close at once.
                presenter.voteFloor(uid, selectedItem.getExtcredits(), selectedItem.getValue_id());
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view);
    }

    /**
     * The title is set as plain text, while the contents are parsed as HTML so the success
     * message's font tag renders as colored text.
     */
    private void showPromptDialog(int code, String title, String contentsContent) {
        if (dialog == null) {
            dialog = new CustomDialog(activity);
        }

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_forum_prompt, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.dialog_forum_prompt_tv_title);
        tvTitle.setText(title);
        TextView tvContents = (TextView) view.findViewById(R.id.dialog_forum_prompt_tv_contents);
        tvContents.setText(Html.fromHtml(contentsContent));
        view.findViewById(R.id.dialog_forum_prompt_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismisDialog();
            }
        });
        dialog.showNoFullScreenCustomDialog(view);
    }
}
