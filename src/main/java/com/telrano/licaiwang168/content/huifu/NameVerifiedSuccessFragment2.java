/*
 * Shows the success page after the hosted account is opened and offers three exits: back to the
 * main screen, the recharge screen, or the main screen with different extras. Views are bound in
 * onCreateView and wired in initData, so initData must run after the view exists. Clicks are
 * routed by view id in onClick. While the view exists, one key listener is kept on the shared
 * PageStack, and any key it receives goes back to the main screen the same way the header back
 * button does.
 */
package com.telrano.licaiwang168.content.huifu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.content.recharge.RechargeActivity;
import com.telrano.licaiwang168.listener.KeyEventListener;

/**
*   功能：托管平台开通成功
*/
public class NameVerifiedSuccessFragment2 extends BaseFragment implements View.OnClickListener {

	/**
	 * Set in onAttach by casting the host, so attaching to any other activity throws
	 * ClassCastException; it is the context for every intent started here.
	 */
	private HuiFuActivity huiFuActivity;
    public static final String TAG = NameVerifiedSuccessFragment2.class
			.getSimpleName();
    private Button rechargeButton, investmentButton;
    private RelativeLayout headBackLayout;
    private TextView titleView;
    /**
     * Records whether this fragment's listener is currently on PageStack, so the push in onStart
     * and the pop in onDestroyView stay paired.
     */
    private boolean keyListenerPushed;

    /**
     * Returns a fragment with an empty arguments bundle; nothing in this class reads it.
     */
    public static NameVerifiedSuccessFragment2 newInstance() {
        Bundle args = new Bundle();
        NameVerifiedSuccessFragment2 fragment = new NameVerifiedSuccessFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        huiFuActivity = (HuiFuActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_name_verified_success, container, false);
        RelativeLayout headTitleLayout = (RelativeLayout) view.findViewById(R.id.head_rl);
        headTitleLayout.setBackgroundResource(R.color.home_head);
        headBackLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        rechargeButton = (Button) view.findViewById(R.id.name_verified_success_btn_168);
        investmentButton = (Button) view.findViewById(R.id.name_verified_success_btn_investment);
        return view;
    }

    @Override
    public void initData() {
        titleView.setText("实名认证");
        headBackLayout.setOnClickListener(this);
        rechargeButton.setOnClickListener(this);
        investmentButton.setOnClickListener(this);
    }

  @Override
  public void onStart() {
    super.onStart();
    // onStart can run again after onStop without the view being destroyed; without this check each
    // restart would push another listener while onDestroyView pops only one.
    if (keyListenerPushed) {
      return;
    }
    keyListenerPushed = true;
    PageStack.getInstance().push(new KeyEventListener() {
      @Override
      public void onKeyEvent(int keyCode, KeyEvent event) {
        NameVerifiedSuccessFragment2.this.backToMain();
      }
    });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removes the listener pushed in onStart and clears the flag, so the next onStart after the
    // view is recreated pushes a fresh one.
    PageStack.getInstance().pop();
    keyListenerPushed = false;
  }

  @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.head_rl_back :
                backToMain();
                break;
            case R.id.name_verified_success_btn_168:
                Bundle bundle = new Bundle();
                // The recharge screen gets an empty bundle.
                RechargeActivity.launch(huiFuActivity, bundle);
                break;
            case R.id.name_verified_success_btn_investment:
                Intent intent = new Intent(huiFuActivity, MainActivity.class);
                // Same target as backToMain, but with type_quit 3 and tab_flag 1 instead of 2 and
                // 2.
                intent.putExtra("type_quit", 3);
                intent.putExtra("tab_flag", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Shared by the header back button and the key listener; it starts MainActivity with type_quit
     * and tab_flag both set to 2 and does not finish this activity itself.
     */
    private void backToMain() {
        Intent intent = new Intent(huiFuActivity, MainActivity.class);
        intent.putExtra("type_quit", 2);
        intent.putExtra("tab_flag", 2);
        startActivity(intent);
    }

}
