/*
 * Screen shown after a successful registration, offering real-name verification or a jump to the
 * main screen. The host activity is taken in onCreateView, and initData and onStart both rely on
 * it being set by then. Between onStart and onStop a KeyEventListener sits on PageStack so that a
 * cancel key leads to gotoMainActivity. onStop pops it again, keeping each push paired with one
 * pop.
 */
package com.telrano.licaiwang168.content.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.KeyEventListener;

public class RegisterSuccessFragment extends BaseFragment implements View.OnClickListener{

    private RelativeLayout backView;
    private RegisterActivity registerActivity;
    private Button verifiedButton,myButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_success,container,false);
        // Throws ClassCastException if the host is not a RegisterActivity.
        registerActivity = (RegisterActivity) getActivity();
        // 标题栏
        RelativeLayout headView = (RelativeLayout) view.findViewById(R.id.head_rl);
        headView.setBackgroundResource(R.color.home_head);
        // 返回栏按钮
        TextView tvBack = (TextView) view.findViewById(R.id.head_txt_back);
        tvBack.setTextColor(registerActivity.getResources().getColor(R.color.txt_blue));
        ImageView ivBack = (ImageView) view.findViewById(R.id.head_img_back);
        ivBack.setBackgroundResource(R.drawable.abc_ic_ab_back_holo_blue);
        // 返回按钮 跳转到主页面
        backView = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        // 立即验证按钮 跳转到实名认证
        verifiedButton = (Button) view.findViewById(R.id.register_success_btn_verified);
        // 我的168 按钮 跳转到主页面
        myButton = (Button) view.findViewById(R.id.register_success_btn_my_168);
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void initData() {
        backView.setVisibility(View.VISIBLE);
        backView.setOnClickListener(this);
        verifiedButton.setOnClickListener(this);
        myButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                gotoMainActivity();
                break;
            case R.id.register_success_btn_verified:
                // Opens the certification screen with fixed position arguments. If a listener is
                // stored in KeyedStack under "MainActivity", it is sent a bundle with tab_flag 2;
                // when none is stored, that step is skipped and only the back stack is popped.
                SafetyCertificationActivity.launchWithPosition(registerActivity, 1, 3);
                FragmentResultListener listener = KeyedStack.getInstance().get("MainActivity");
                if (listener != null) {
                    Bundle args = new Bundle();
                    args.putInt("tab_flag", 2);
                    listener.onFragmentResult(args);
                }
                registerActivity.popBackStack();
                break;
            case R.id.register_success_btn_my_168:
                // Starts MainActivity with type_quit 2 but, unlike gotoMainActivity, leaves the
                // registration activity running.
                Intent intent = new Intent(registerActivity, MainActivity.class);
                intent.putExtra("type_quit", 2);
                registerActivity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        // Keeps the soft keyboard hidden while this screen is shown.
        registerActivity.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        KeyEventListener listener = new KeyEventListener() {
            @Override
            public void onCancel() {
                gotoMainActivity();
            }
        };
        // Pushed on every start, so the matching pop in onStop must always run.
        PageStack.getInstance().push(listener);
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        PageStack.getInstance().pop();
    }

    /**
     * 跳转到主页面
     */
    private void gotoMainActivity(){
        // Both the back view and the cancel key land here; finishing the registration activity
        // takes it off the task after MainActivity starts.
        Intent intent = new Intent(registerActivity,MainActivity.class);
        intent.putExtra("type_quit",2);
        registerActivity.startActivity(intent);
        registerActivity.finish();
    }
}
