/*
 * Shows the payment plan of one investment record. initData binds the adapter to the shared plans
 * list, sets the header and requests the plan for the "nid" argument. Code 200 fills the list,
 * code 10001 shows a fixed no-plan message, and any other result goes to the empty text. The
 * firstLoad flag allows the switch to the empty text only on the first response, so later failures
 * leave the screen unchanged.
 */
package com.telrano.licaiwang168.content.investment.record;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondRecover;
import com.telrano.licaiwang168.net.bean.respond.RespondRecoverInfo;
import com.telrano.licaiwang168.tools.HelperUtils;
import com.telrano.licaiwang168.util.Logg;

import java.util.ArrayList;
import java.util.List;

/**
 * 还款计划页面
 */
public class PaymentPlanFragment extends BaseFragment implements View.OnClickListener {
    private final String tag = PaymentPlanFragment.class.getSimpleName();
    //还款计划的列表
    private ListView planList;
    private InvestmentRecordActivity recordActivity;
    private PaymentPlanAdapter planAdapter;
    private View backView;
    private TextView titleView;
    //所有还款计划的数据
    private List<RespondRecoverInfo> plans = new ArrayList<RespondRecoverInfo>();
    //显示空的TextView
    private TextView emptyText;
    //第一次加载
    private boolean firstLoad = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        recordActivity = (InvestmentRecordActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_payment_plan, container, false);
        planList = (ListView) inflate.findViewById(R.id.payment_plan_list);
        backView = inflate.findViewById(R.id.head_rl_back);
        titleView = (TextView) inflate.findViewById(R.id.head_txt_title);
        emptyText = (TextView) inflate.findViewById(R.id.payment_txt_nodata);
        return inflate;
    }

    @Override
    public void initData() {
        initPlanAdapter();
        initTitle();
        initBackButton();
        loadPlans();
    }

    /**
     * 初始化返回按钮
     */
    private void initBackButton() {
        backView.setOnClickListener(this);
    }

    /**
     * 初始化还款计划列表
     */
    private void initPlanAdapter() {
        planAdapter = new PaymentPlanAdapter(recordActivity, plans);
        planList.setAdapter(planAdapter);
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        backView.setVisibility(View.VISIBLE);
        titleView.setText(R.string.payment_plan);
    }

    /**
     * 加载还款计划
     */
    private void loadPlans() {
        Bundle bundle = getArguments();
        String nid = null;
        if (bundle != null) {
            // nid stays null when arguments are missing and is still used to build the URL.
            nid = bundle.getString("nid");
        }
        requestPlan(nid);
    }

    private void requestPlan(String nid) {
        String url = NetUrlBean.GET_RECOVER + nid;
        NetWorkProxy.getInstance(recordActivity).RequestGet(url, null, RespondRecover.class, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                handleResponse((RespondRecover) o);
            }

            public void handleResponse(RespondRecover respond) {
                // A null response falls through to showErrorState.
                if (respond != null && respond.getCode() == 200) {
                    showPlans(respond);
                } else if (respond != null && respond.getCode() == 10001) {
                    showNoPlanMessage(respond);
                } else {
                    showErrorState();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logg.e(tag, error.toString(), error);
                // Volley errors use the base class's showRequestError rather than setContentState.
                showRequestError();
            }
        });
    }

    /**
     * 显示无回款计划提示
     */
    private void showNoPlanMessage(RespondRecover respond) {
        emptyText.setVisibility(View.VISIBLE);
        // Only the text view is shown and filled here; the visibility of planList is left
        // unchanged.
        if (respond != null) {
            emptyText.setText("众筹项目无回款计划");
        }
    }

    private void showErrorState() {
        // Only the first failed response switches to the empty text.
        if (firstLoad) {
            setContentState(2);
            firstLoad = false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                recordActivity.popBackStack();
                break;
        }
    }

    /**
     * 显示还款计划
     */
    private void showPlans(RespondRecover respond) {
        if (respond != null) {
            List<RespondRecoverInfo> list = respond.getList();
            // For example, a first response with 3 items shows the list, a first response with
            // none shows the empty text, and a later empty response leaves the screen as it was.
            if (!HelperUtils.isListEmpty(list) && plans != null) {
                setContentState(1);
                plans.clear();
                plans.addAll(list);
                planAdapter.notifyDataSetChanged();
            } else if (firstLoad) {
                setContentState(2);
            }
            if (firstLoad)
                firstLoad = false;
        }
    }

    /**
     * 切换显示状态：1 显示列表，2 显示空提示
     */
    private void setContentState(int state) {
        // Any value other than 1 or 2 leaves both views unchanged.
        switch (state) {
            case 1:
                planList.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                break;
            case 2:
                planList.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(tag);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(tag);
    }
}
