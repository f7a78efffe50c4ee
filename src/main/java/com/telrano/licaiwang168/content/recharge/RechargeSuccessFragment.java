/*
 * Shows the recharge success screen by reusing the withdrawal success layout, replacing its title,
 * button and message texts and hiding the check line. Both the header back view and the finish
 * button close the whole RechargeActivity instead of popping back. Page start and end are reported
 * to MobclickAgent under TAG on resume and pause.
 */
package com.telrano.licaiwang168.content.recharge;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

public class RechargeSuccessFragment extends BaseFragment implements View.OnClickListener {

    private RechargeActivity activity;

    private TextView titleText;
    private View backView;
    private Button successButton;
    private TextView successText;
    private TextView checkText;

    public static final String TAG = RechargeSuccessFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host is read here, so a host other than RechargeActivity throws ClassCastException.
        activity = (RechargeActivity) getActivity();
        
        // The activity is given a fresh RechargeSuccessFragment instance as its current fragment
        // each time this view is built.
        activity.setCurrentFragment(new RechargeSuccessFragment());
        // Layout and view ids come from the withdrawal success screen; initViewContent rewrites
        // its texts for recharge.
        View view = inflater.inflate(R.layout.fragment_withdrawal_success, container, false);

        titleText = (TextView) view.findViewById(R.id.head_txt_title);
        backView = view.findViewById(R.id.head_rl_back);
        successButton = (Button) view.findViewById(R.id.withdrawal_btn_back);
        successText = (TextView) view.findViewById(R.id.withdrawal_txt_success);
        checkText = (TextView) view.findViewById(R.id.withdrawal_txt_check);
        return view;
    }

    @Override
    public void initData() {
    	initViewContent();
        bindListeners();
    }

    private void initViewContent() {
        backView.setVisibility(View.VISIBLE);
        titleText.setText(R.string.recharge);
        successButton.setText("完成充值");
        successText.setText("充值成功");
        // GONE removes the shared layout's check line so it takes no space.
        checkText.setVisibility(View.GONE);
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        successButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_rl_back:
            	// Finishing the activity instead of popping the back stack means no earlier
            	// recharge fragment is shown again.
            	activity.finish();
            	break;
            case R.id.withdrawal_btn_back:
            	activity.finish();
            	break;

        }
    }
    
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with onPageEnd in onPause under the same TAG.
	    MobclickAgent.onPageStart(TAG); //统计页面
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPageEnd(TAG);
	}
}
