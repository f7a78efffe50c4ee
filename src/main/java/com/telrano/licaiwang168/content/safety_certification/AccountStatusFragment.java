/*
 * Shows an account-opening failure screen whose body text comes from the "prompt" argument, with a
 * back control and a retry button. Both controls pop the back stack to NameVerifiedFragment. The
 * host activity is cast to SafetyCertificationActivity on attach, so the fragment works only
 * inside that activity. In onStart it pushes a key listener onto the shared PageStack once per
 * view lifetime, and onDestroyView pops it; any key event that listener receives does the same
 * pop.
 */
package com.telrano.licaiwang168.content.safety_certification;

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

import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.listener.KeyEventListener;

public class AccountStatusFragment extends BaseFragment implements View.OnClickListener{

    public static final String TAG = AccountStatusFragment.class.getSimpleName();

    private RelativeLayout backLayout;
    private TextView titleText;
    private TextView contentText;
    private Button againButton;

    private SafetyCertificationActivity certificationActivity;

    /**
     * Keeps onStart from pushing a second listener when it runs again while the same view is
     * alive; onDestroyView clears it so the next view pushes its own listener.
     */
    private boolean keyListenerPushed;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException if any other activity hosts this fragment.
        certificationActivity= (SafetyCertificationActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_account_status,container,false);

        //head
        backLayout= (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleText= (TextView) view.findViewById(R.id.head_txt_title);

        contentText= (TextView) view.findViewById(R.id.account_status_tv_content);
        againButton= (Button) view.findViewById(R.id.account_status_btn_again_enter);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        if (!keyListenerPushed) {
            PageStack.getInstance().push(new KeyEventListener() {
                @Override
                public void onKeyEvent(int keyCode, KeyEvent event) {
                    certificationActivity.popBackStack(NameVerifiedFragment.TAG);
                }
            });
            keyListenerPushed = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pops the listener onStart pushed, so PageStack gets one push and one pop per view.
        PageStack.getInstance().pop();
        keyListenerPushed = false;
    }

    @Override
    public void initData() {
        Bundle arguments=getArguments();
        // A missing "prompt" key falls back to an empty string, which leaves the content text
        // blank.
        String promptStr=arguments.getString("prompt","");
        titleText.setText("开户失败");
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        contentText.setText(promptStr);
        againButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both ids lead to the same pop, so back and retry behave the same.
        switch (v.getId()){
            case R.id.head_rl_back:
                certificationActivity.popBackStack(NameVerifiedFragment.TAG);
                break;
            case R.id.account_status_btn_again_enter:
                certificationActivity.popBackStack(NameVerifiedFragment.TAG);
                break;
        }
    }
}
