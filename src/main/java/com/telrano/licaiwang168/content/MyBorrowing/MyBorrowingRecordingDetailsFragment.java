/*
 * Shows the details of one borrowing record. newInstance stores the record's nid and a repay-full
 * flag as arguments, and initData reads them back, sets up the list adapter and the repayment
 * button, then calls loadRepayDetail. That request fetches the record by nid and, on code 200,
 * fills the project name, the loan amount and the adapter's items. The repayment button only shows
 * a toast; when the record is fully repaid it is disabled and gets no click listener.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestBorrowRepayOne;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowRepayOne;
import com.telrano.licaiwang168.net.bean.respond.RespondBorrowRepayOneData;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.LoadingDialog;

public class MyBorrowingRecordingDetailsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in onAttach by casting the host, so this fragment must be attached to a
     * MyBorrowingActivity or the cast throws ClassCastException.
     */
    private MyBorrowingActivity borrowingActivity;

    /**
     * Passing the values through setArguments lets initData read them with getArguments. A
     * fragment created with the plain constructor has no arguments, and initData would then fail
     * on the null bundle.
     */
    public static MyBorrowingRecordingDetailsFragment newInstance(String nid, boolean is_repay_full_status) {
        Bundle bundle = new Bundle();
        bundle.putString("nid", nid);
        bundle.putBoolean("is_repay_full_status", is_repay_full_status);
        MyBorrowingRecordingDetailsFragment fragment = new MyBorrowingRecordingDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.borrowingActivity = ((MyBorrowingActivity) activity);
    }

    private RelativeLayout headBackLayout;
    private TextView titleText;
    private TextView projectNameText;
    private TextView loanMoneyText;
    private ListView detailList;
    private Button repaymentButton;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_borrowing_recording_details, container, false);
        headBackLayout = (RelativeLayout) rootView.findViewById(R.id.head_rl_back);
        titleText = (TextView) rootView.findViewById(R.id.head_txt_title);
        projectNameText = (TextView) rootView.findViewById(R.id.my_borrowing_recording_details_tv_project_name);
        loanMoneyText = (TextView) rootView.findViewById(R.id.my_borrowing_recording_details_tv_loan_money);
        detailList = (ListView) rootView.findViewById(R.id.my_borrowing_recording_details_lv_content);
        repaymentButton = (Button) rootView.findViewById(R.id.my_borrowing_recording_details_btn_repayment);
        return rootView;
    }

    @Override
    public void initData() {
        // Falls back to an empty nid and to false when the keys are missing from the arguments.
        borrowNid = getArguments().getString("nid", "");
        isRepayFull = getArguments().getBoolean("is_repay_full_status", false);
        titleText.setText("借款明细");
        headBackLayout.setOnClickListener(this);
        headBackLayout.setVisibility(View.VISIBLE);
        adapter = new RecordingDetailsAdapter();
        detailList.setAdapter(adapter);
        if(isRepayFull){
            // No listener is set on this branch, so onClick's repayment case can run only for
            // records that are not fully repaid.
            repaymentButton.setEnabled(false);
        }else{
            repaymentButton.setEnabled(true);
            repaymentButton.setOnClickListener(this);
        }
        // Created before loadRepayDetail, which shows it as its first step.
        loadingDialog = new LoadingDialog(borrowingActivity);
        loadRepayDetail();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                borrowingActivity.popBackStack();
                break;
            case R.id.my_borrowing_recording_details_btn_repayment:
                ToastUtils.showToast("还款功能即将上线，敬请期待");
                break;
            default:
                break;
        }
    }
    private String borrowNid = "";
    private boolean isRepayFull = false;
    private RecordingDetailsAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Requests a single record by borrowNid. An empty nid, from missing arguments, is still sent
     * as is.
     */
    private void loadRepayDetail(){
        loadingDialog.show();
        RequestBorrowRepayOne requestBorrowRepayOne = new RequestBorrowRepayOne();
        requestBorrowRepayOne.setNid(borrowNid);
        NetWorkProxy.getInstance(borrowingActivity).RequestGet(NetUrlBean.GET_BORROW_REPAY_ONE, requestBorrowRepayOne, RespondBorrowRepayOne.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleRepayResponse((RespondBorrowRepayOne) response);
            }
            public void handleRepayResponse(RespondBorrowRepayOne s) {
                if (s.getCode() == 200) {
                    RespondBorrowRepayOneData data = s.getData();
                    projectNameText.setText(data.getName());
                    // The amount goes through decFormat, not the roundDownFormat used on the
                    // summary screen, and is wrapped with its label and unit in colour #2692fd.
                    loanMoneyText.setText(StringHtml.getString("借款金额：", "元",
                            CalculateUtils.decFormat(data.getAccount()),"#2692fd"));
                    // The adapter takes the record's list directly from the response data.
                    adapter.setItems(data.getList());
                }else{
                    // On a code other than 200 only the server message is shown, and the name,
                    // amount and list keep what they held before.
                    Toast.makeText(borrowingActivity, s.getMsg(), Toast.LENGTH_SHORT).show();
                }
                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the loading dialog, with no message shown to the
                // user.
                loadingDialog.dismiss();
            }
        });
    }

}
