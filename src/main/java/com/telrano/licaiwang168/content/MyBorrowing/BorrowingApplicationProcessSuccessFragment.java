/*
 * Shows the completion page of the borrowing application flow. The back row, the OK button and any
 * key event delivered to its PageStack listener all do the same two things in this order: pop the
 * activity's back stack, then call submitApply. submitApply posts the phone, the applyId and the
 * stored user id. phone and applyId come from the arguments read in initData, and the key listener
 * is pushed once in onStart and popped in onDestroyView only if it was pushed.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondUpApply;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

import java.util.HashMap;

public class BorrowingApplicationProcessSuccessFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = BorrowingApplicationProcessSuccessFragment.class.getSimpleName();

    /**
     * Host activity, cast in onAttach; its popBackStack is called before each submission.
     */
    private MyBorrowingActivity borrowingActivity;

    private TextView titleView;
    private RelativeLayout backLayout;
    private Button okButton;

    private String phone;
    private String applyId;

    /**
     * Records that onStart pushed a key listener, so the push happens only once and the pop in
     * onDestroyView happens only when there is something to pop.
     */
    private boolean keyListenerPushed;

    /**
     * Puts phone and applyId into the arguments under the keys that initData reads back.
     */
    public static BorrowingApplicationProcessSuccessFragment newInstance(String phone, String applyId) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("apply_id", applyId);

        BorrowingApplicationProcessSuccessFragment fragment = new BorrowingApplicationProcessSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Cast once here; attaching to another activity type throws ClassCastException.
        borrowingActivity = (MyBorrowingActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_borrowing_application_process_success, container, false);

        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        okButton = (Button) view.findViewById(R.id.borrowing_application_process_success_btn_ok);

        return view;
    }

    @Override
    public void initData() {
        // Missing keys produce empty strings, which are then sent as they are by submitApply.
        phone = getArguments().getString("phone","");
        applyId = getArguments().getString("apply_id","");

        titleView.setText("借款申请");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // The back row and the OK button share this fragment as their listener and do the same
        // work in onClick.
        okButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Prevents a second push when the fragment is started again.
        if (keyListenerPushed) {
            return;
        }
        keyListenerPushed = true;
        PageStack.getInstance().push(new KeyEventListener() {
            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                super.onKeyEvent(keyCode, event);

                // Follows the same order as the click handlers: pop first, then submit.
                borrowingActivity.popBackStack();
                submitApply();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pop happens only if this fragment pushed, which keeps PageStack balanced even when
        // onStart never ran its push.
        if (keyListenerPushed) {
            keyListenerPushed = false;
            PageStack.getInstance().pop();
        }
    }

    @Override
    public void onClick(View v) {
        // Both cases run identical code, so the back row and the OK button behave the same.
        switch (v.getId()){
            case R.id.head_rl_back:
                borrowingActivity.popBackStack();
                submitApply();
                break;
            case R.id.borrowing_application_process_success_btn_ok:
                borrowingActivity.popBackStack();
                submitApply();
                break;
            default:
                break;
        }
    }

    private void submitApply(){
        HashMap<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("apply_id", applyId);
        // The user id is read from shared preferences, where the registration fragment's user-info
        // step stored it.
        params.put("user_id", SharedPreferenceUtil.getUserId());

        NetWorkProxy.getInstance(borrowingActivity).RequestPost(NetUrlBean.POST_UP_APPLY, params, RespondUpApply.class, new Response.Listener<RespondUpApply>() {
            @Override
            public void onResponse(RespondUpApply response) {
                handleApplyResponse(response);
            }

            private void handleApplyResponse(RespondUpApply upApplyResponse) {
                if (upApplyResponse.getCode() == 10000) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure only shows a fixed retry message; nothing is sent again
                // automatically.
                Toast.makeText(borrowingActivity, "借款申请提交失败，请重试", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
