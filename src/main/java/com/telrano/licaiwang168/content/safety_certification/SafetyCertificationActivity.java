/*
 * Hosts the safety-certification pages as fragments and picks the first one from the intent extras
 * built by launch or launchWithPosition. Back-key presses go to the listener on top of PageStack
 * when there is one. On destroy, two investment pages found in KeyedStack are told to update.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationFragment;
import com.telrano.licaiwang168.content.investmentproject.investmentTireProject.InvestmentTiroProjectNewFragment;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

public class SafetyCertificationActivity extends BaseActivity {

    private final String className = this.getClass().getSimpleName();
    /**
     * Only 0, 1 and 3 add a fragment. Any other value, such as 2, leaves the body container empty.
     */
    private int safetyCertificationFlag = 0;//0:进入安全认证页面,1:进入实名认证页面,3:进入我的银行卡页面
    /**
     * Only the real-name page (flag 1) receives this value.
     */
    private int returnPosition = 0;


    @Override
    protected void initView(Bundle savedInstanceState) {
        PushAgent.getInstance(SafetyCertificationActivity.this).onAppStart();
        // requestWindowFeature must come before setContentView; Android throws if it is called
        // after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        setContentView(R.layout.activity_safety_certification);

    }

    @Override
    protected void initData() {
        safetyCertificationFlag = getIntent().getIntExtra("safety_certification_flag", 0);
        returnPosition = getIntent().getIntExtra("return_position", 0);

        switch (safetyCertificationFlag) {
            case 0:
                Bundle bundle = new Bundle();
                // This case passes false as the last addFragment argument, while cases 1 and 3
                // pass true.
                addFragment(new SafetyCertificationFragment(), bundle, false);
                break;
            case 1:
                Bundle nameVerifiedArgs = new Bundle();
                // Forwards the flag and return position so NameVerifiedFragment gets the same
                // values this activity was launched with.
                nameVerifiedArgs.putInt("flag",safetyCertificationFlag);
                nameVerifiedArgs.putInt("return_position",returnPosition);
                addFragment(new NameVerifiedFragment(), nameVerifiedArgs, true);
                break;
            case 3: //我的银行卡
                // The bank-card page opens only when the stored real-name status is true;
                // otherwise a toast shows and the activity stays open with no fragment.
                boolean isRealNameOK = SharedPreferenceUtil.getUserRealNameStatus();
                if(isRealNameOK){
                    addFragment(new MyBankFragment(), "", true);
                }else{
                    Toast.makeText(SafetyCertificationActivity.this, "请先进行实名认证", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     *
     * @param activity 上下文
     * @param flag 0:安全认证页面
                   1:进入实名认证页面,
     */
    public static void launch(Context activity,int flag){
        // No return_position extra is set, so initData falls back to 0.
        Intent intent = new Intent(activity,SafetyCertificationActivity.class);
        intent.putExtra("safety_certification_flag",flag);
        activity.startActivity(intent);
    }

    /**
     *
     * @param activity 上下文
     * @param flag 0:进入安全认证页面,1:进入实名认证页面
     * @param position  返回位置
     */
    public static void launchWithPosition(Context activity,int flag,int position){
        Intent intent = new Intent(activity,SafetyCertificationActivity.class);
        intent.putExtra("safety_certification_flag",flag);
        intent.putExtra("return_position",position);
        activity.startActivity(intent);
    }

    @Override
    protected int getContentAreaId() {
        // Returns the body container id from the layout set in initView as the content area.
        return R.id.safety_certification_fl_body;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause so the analytics session matches the time this activity is in the
        // foreground.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each listener is looked up by its page's tag and skipped when that page has not
        // registered one, so updates reach only the pages that are present.
        FragmentResultListener listener =
                KeyedStack.getInstance().get(InvestmentProjectInformationFragment.TAG);
        if (listener != null) {
            listener.onFragmentUpdate();
        }
        FragmentResultListener listener1 =
                KeyedStack.getInstance().get(InvestmentTiroProjectNewFragment.FRAGMENT_TAG);
        if (listener1 != null) {
            listener1.onFragmentUpdate();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When a listener is on top of PageStack, it handles back and the press is always
            // consumed. With an empty stack, the default back handling runs.
            KeyEventListener listener = PageStack.getInstance().peek();
            if (listener == null) {
                return super.onKeyDown(keyCode, event);
            } else {
                listener.onKeyEvent(keyCode, event);
                return true;
            }

        }
        // Keys other than back reach the default handling here.
        return super.onKeyDown(keyCode, event);
    }
}
