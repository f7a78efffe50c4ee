/*
 * Shows the user's bound bank cards, or a prompt to bind one when none are bound. initData sets up
 * the header, a loading dialog and a list whose adapter is built over the bankCards list, then
 * shows the dialog and loads. On code 200, loadBankCards stores the card total in
 * SharedPreferences, refills the list in place, tells the SafetyCertificationFragment listener to
 * refresh, and switches the bound and unbound areas by that stored total. onStart registers a
 * reload listener in KeyedStack under TAG so other screens can trigger a refresh, and
 * onDestroyView removes it.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.VolleyErrorHelper;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBank;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBankCardItem;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

public class MyBankFragment extends BaseFragment implements View.OnClickListener {


    public static final String TAG = MyBankFragment.class.getSimpleName();
    private SafetyCertificationActivity activity;
    private RelativeLayout backLayout;
    private TextView titleText;
    private RelativeLayout moreLayout;
    private ImageView editIcon;
    private LinearLayout unboundLayout;
    private Button bindButton;
    private ListView bankListView;
    private LoadingDialog loadingDialog;
    /**
     * The adapter is built over this same list instance, so loadBankCards clears and refills it in
     * place and then calls notifyDataSetChanged.
     */
    private ArrayList<RespondMyBankCardItem> bankCards = null;
    private MyBankCardAdapter bankAdapter;
    private LinearLayout boundLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_my_bank, container, false);
        // The activity is cast here, earlier than in the sibling fragments, so it is available as
        // soon as the view exists.
        activity = (SafetyCertificationActivity) getActivity();

        backLayout = (RelativeLayout) contentView.findViewById(R.id.head_rl_back);
        titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
        moreLayout = (RelativeLayout) contentView.findViewById(R.id.head_rl_more);
        editIcon = (ImageView) contentView.findViewById(R.id.head_ibtn);

        unboundLayout = (LinearLayout) contentView.findViewById(R.id.my_bank_ll_unbound_bank);
        bindButton = (Button) contentView.findViewById(R.id.my_bank_btn_now_bind);

        boundLayout = (LinearLayout) contentView.findViewById(R.id.my_bank_ll_bound_bank);
        bankListView = (ListView) contentView.findViewById(R.id.my_bank_lv_bank);
        return contentView;
    }

    @Override
    public void initData() {
        titleText.setText("我的银行卡");

        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);

        moreLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        editIcon.setBackgroundResource(R.drawable.head_editor);
        editIcon.setVisibility(View.VISIBLE);
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        // A first (non-repeated) back press cancels any request tagged with TAG. Returning false
        // leaves the key unconsumed, so the dialog still handles it as usual.
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    NetWorkProxy.getInstance(activity).onCancelTag(TAG);
                }
                return false;
            }
        });

        bankCards = new ArrayList<>();
        bankAdapter = new MyBankCardAdapter(bankCards);
        bankListView.setAdapter(bankAdapter);
        bankListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Every row opens the same management screen. The position and id are ignored.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                activity.addFragment(new HuiFuAccountManagementFragment(), TAG,true);
            }
        });
        // Shown before the request. Both the success and error callbacks dismiss it.
        loadingDialog.show();
        loadBankCards();
    }

    @Override
    public void onStart() {
        super.onStart();
        // addIfAbsent keeps an existing entry under TAG, so repeated onStart calls do not replace
        // it. When another screen calls onFragmentUpdate, the list is reloaded behind the loading
        // dialog.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentUpdate() {
                super.onFragmentUpdate();
                loadingDialog.show();
                loadBankCards();
            }
        });
    }

    /**
     * 更新银行卡区域
     */
    private void updateBankView() {
        // Reads the count saved by the last successful load. A value of zero or less shows the
        // bind prompt and hides the header edit button. The bind button's click listener is
        // attached only on this branch.
        if (SharedPreferenceUtil.getUserBankNum() > 0) {
            unboundLayout.setVisibility(View.GONE);
            boundLayout.setVisibility(View.VISIBLE);
            moreLayout.setVisibility(View.VISIBLE);
        } else {
            unboundLayout.setVisibility(View.VISIBLE);
            bindButton.setOnClickListener(this);
            boundLayout.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the registration in onStart, so no reload listener stays keyed to a
        // destroyed view.
        KeyedStack.getInstance().remove(TAG);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;
            case R.id.head_rl_more:
                activity.addFragment(new HuiFuAccountManagementFragment(), TAG, true);
                break;
            case R.id.my_bank_btn_now_bind:
                activity.addFragment(new BankCardBindingFragment(), TAG,true);
                break;
        }
    }

    /**
     * 加载银行卡
     */

    private void loadBankCards() {
        // Tagged with TAG so the loading dialog's back handler can cancel it. No parameters are
        // sent.
        NetWorkProxy.getInstance(activity).RequestGet(TAG,
                NetUrlBean.GET_BANK_CARD, null, RespondMyBank.class,
                new Response.Listener<RespondMyBank>() {
                    @Override
                    public void onResponse(RespondMyBank respondMyBank) {
                        handleResponse(respondMyBank);
                    }

                    public void handleResponse(RespondMyBank respondMyBank) {
                        // A code other than 200 only dismisses the dialog, leaving the list and
                        // the bound or unbound areas as they were.
                        if (respondMyBank.getCode() == 200) {
                            // Stored before updateBankView runs, because that method decides what
                            // to show from this preference, not from the list size.
                            SharedPreferenceUtil.putUserBankNum(respondMyBank.getList().getTotal());
                            if (bankCards != null) {
                                bankCards.clear();
                            } else {
                                bankCards = new ArrayList<>();
                            }
                            bankCards.addAll(respondMyBank.getList().getList());
                            bankAdapter.notifyDataSetChanged();
                            // The listener is present only if SafetyCertificationFragment has
                            // registered under its TAG. It is told to refresh so it reflects the
                            // new card count.
                            FragmentResultListener listener = KeyedStack.getInstance().get(SafetyCertificationFragment.TAG);
                            if(listener != null){
                                listener.onFragmentUpdate();
                            }
                            updateBankView();
                        }
                        loadingDialog.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // The error text comes from VolleyErrorHelper, and the dialog is dismissed
                        // so the screen does not stay blocked.
                        Toast.makeText(activity, VolleyErrorHelper.getMessage(volleyError, activity), Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }
                }
        );
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts the analytics page under TAG. onPause ends it under the same name.
        MobclickAgent.onPageStart(TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

}
