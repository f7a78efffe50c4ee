/*
 * Shown once name verification has succeeded. It lets the user leave the certification activity,
 * open MainActivity on a given tab, or go to recharge. While its view exists, it keeps a
 * KeyEventListener on PageStack, so that a key routed through PageStack finishes the activity.
 * onStart pushes that listener and onDestroyView pops it, and keyListenerPushed ensures that
 * repeated onStart calls on the same view push only once.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.widget.CustomDialog;

/**
 * 实名认证成功Fragment
 */
public class NameVerifiedSuccessFragment extends BaseFragment implements View.OnClickListener {
    
    public static final String TAG = NameVerifiedSuccessFragment.class.getSimpleName();
    private SafetyCertificationActivity certificationActivity;
    private RelativeLayout backLayout;
    private Button rechargeButton;
    private Button investmentButton;
    private boolean finishOnBack= true;
    private CustomDialog dialog;
    /**
     * True from the push in onStart until the pop in onDestroyView. It stops a restarted fragment
     * from stacking a second listener.
     */
    private boolean keyListenerPushed;
    
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        certificationActivity = (SafetyCertificationActivity) activity;
    }
    
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_name_verified_success, container, false);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        RelativeLayout headLayout = (RelativeLayout) view.findViewById(R.id.head_rl);
        headLayout.setBackgroundResource(R.color.home_head);
        ((TextView) view.findViewById(R.id.head_txt_back)).setTextColor(certificationActivity.getResources().getColor(R.color.txt_blue));
        ((ImageView) view.findViewById(R.id.head_img_back)).setBackgroundResource(R.drawable.abc_ic_ab_back_holo_blue);
        rechargeButton = (Button)view.findViewById(R.id.name_verified_success_btn_168);
        investmentButton = (Button)view.findViewById(R.id.name_verified_success_btn_investment);
        return view;
    }
    
    @Override
    public void initData() {
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        investmentButton.setOnClickListener(this);
        dialog = new CustomDialog(certificationActivity);
    }
    
    /**
     * The listener is pushed on the first start of the view and popped in onDestroyView. While it is on top, a key
     * routed through PageStack finishes the whole activity instead of returning to the form.
     */
    public void onStart(){
        super.onStart();
        if (keyListenerPushed) {
            return;
        }
        // The flag is set before the push so that any later onStart on this view returns early.
        keyListenerPushed = true;
        PageStack.getInstance().push(new KeyEventListener() {

            @Override
            public void onKeyEvent(int keyCode, KeyEvent event) {
                certificationActivity.finish();
            }
        });
    }
    
    public void onDestroyView(){
        super.onDestroyView();
        // Pops whatever is on top of PageStack, which is this fragment's listener provided nothing
        // was pushed after onStart. Clearing the flag lets a recreated view push again.
        PageStack.getInstance().pop();
        keyListenerPushed = false;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                // Back finishes the whole activity instead of popping, so the verification form is
                // not shown again.
                certificationActivity.finish();
                break;
            case R.id.name_verified_success_btn_investment:
                // Opens MainActivity with type_quit 3 and tab_flag 1. Unlike the other two
                // buttons, this one does not finish the certification activity.
                Intent intent = new Intent(certificationActivity, MainActivity.class);
                intent.putExtra("type_quit", 3);
                intent.putExtra("tab_flag", 1);
                startActivity(intent);
                break;
            case R.id.name_verified_success_btn_168:
                // Starts recharge with an empty bundle, then finishes this activity so that Back
                // from recharge does not return here.
                RechargeActivity.launch(certificationActivity, new Bundle());   
                dialog.dismisDialog();
                certificationActivity.finish();
                break;
        }
    }
}
