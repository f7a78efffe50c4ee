/*
 * A confirmation screen that is closed through its header back view or its single button. Both
 * paths finish the whole host activity rather than popping this fragment. The button first hands a
 * Bundle carrying "tab_flag" = 2 to the listener registered in KeyedStack under "MainActivity".
 * That lets the receiving screen react before this activity goes away.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

public class ModifyPasswordSuccessFragment extends BaseFragment implements View.OnClickListener {
    private SafetyCertificationActivity activity;
    private View backView;
    private TextView titleText;
    private Button successButton;
    public static final String TAG = ModifyPasswordSuccessFragment.class.getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and binds views. Listeners and the title are set later in initData.
        View contentView =  inflater.inflate(R.layout.fragment_motify_pwd_success, container, false);
        backView = contentView.findViewById(R.id.head_rl_back);
        titleText = (TextView) contentView.findViewById(R.id.head_txt_title);
        successButton = (Button) contentView.findViewById(R.id.motify_pwd_success_btn);

        return contentView;
    }

    @Override
    public void initData() {
        // initActivity runs first, so activity is set before either click target can reach
        // onClick.
        initActivity();
        initTitle();
        initListeners();
        initExtras();
    }


    private void initActivity() {
        activity = (SafetyCertificationActivity) getActivity();
    }

    private void initTitle() {
        backView.setVisibility(View.VISIBLE);
        titleText.setText("修改密码成功");
    }

    private void initListeners() {
        backView.setOnClickListener(this);
        successButton.setOnClickListener(this);
    }

    private void initExtras() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                // Back here finishes the whole activity instead of popping to the previous
                // fragment.
                activity.finish();
                break;
            case R.id.motify_pwd_success_btn:
                Bundle bundle = new Bundle();
                bundle.putInt("tab_flag",2);
                // The result is delivered before finish, so the receiver gets it while this
                // activity still exists.
                KeyedStack.getInstance().get("MainActivity").onFragmentResult(bundle);
                activity.finish();
                break;
        }
    }
}
