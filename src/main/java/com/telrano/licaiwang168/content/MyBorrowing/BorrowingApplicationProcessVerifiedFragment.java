/*
 * Shows the step between registration and completion and prompts the user to go through real-name
 * certification, which the OK button opens in SafetyCertificationActivity. onStart registers a
 * FragmentResultListener in KeyedStack under TAG, and a result bundle whose code is 200 adds the
 * success fragment with the same phone and applyId. The back row and key events delivered to its
 * PageStack listener open a give-up dialog whose confirm pops the back stack. onDestroyView
 * removes the result listener and pops the key listener, undoing what onStart set up.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.PageStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.safety_certification.SafetyCertificationActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.listener.KeyEventListener;
import com.telrano.licaiwang168.widget.CustomDialog;

public class BorrowingApplicationProcessVerifiedFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Key under which the result listener is stored in KeyedStack. Because it is public, code
     * outside this class can use the same key.
     */
    public static final String TAG = BorrowingApplicationProcessVerifiedFragment.class.getSimpleName();

    private MyBorrowingActivity borrowingActivity;

    /**
     * Created on the first showGiveUpDialog call and reused by later calls.
     */
    private CustomDialog giveUpDialog;

    private TextView titleView;
    private RelativeLayout backLayout;
    private TextView promptView;
    private Button okButton;

    private String phone;
    private String applyId;

    /**
     * Set after the key listener is pushed, so repeated starts push only once. Checked in
     * onDestroyView before popping.
     */
    private boolean keyListenerPushed;

    /**
     * Stores phone and applyId under the keys that initData reads back.
     */
    public static BorrowingApplicationProcessVerifiedFragment newInstance(String phone, String applyId) {
        Bundle args = new Bundle();
        args.putString("phone", phone);
        args.putString("apply_id", applyId);

        BorrowingApplicationProcessVerifiedFragment fragment = new BorrowingApplicationProcessVerifiedFragment();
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
        View view = inflater.inflate(R.layout.fragment_borrowing_application_process_verified, container, false);

        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        promptView = (TextView) view.findViewById(R.id.borrowing_application_process_verified_tv_prompt);
        okButton = (Button) view.findViewById(R.id.borrowing_application_process_verified_btn_ok);

        return view;
    }


    @Override
    public void onStart() {
        super.onStart();
        // Called on every start with the same TAG key. The remove call in onDestroyView uses that
        // key to unregister the listener.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle bundle) {
                // getInt returns -1 when the bundle has no code, so that case does nothing, and so
                // does any other value such as 500. Only 200 moves on.
                if(bundle.getInt("code", -1) == 200){
                    // phone and applyId are read when the result arrives, so they hold the values
                    // set in initData.
                    borrowingActivity.addFragment(BorrowingApplicationProcessSuccessFragment.newInstance(phone, applyId), true);
                }
            }
        });
        // Same one-time guard as the other steps, so returning to this screen does not stack key
        // listeners.
        if (!keyListenerPushed) {
            PageStack.getInstance().push(new KeyEventListener() {
                @Override
                public void onKeyEvent(int keyCode, KeyEvent event) {
                    super.onKeyEvent(keyCode, event);

                    showGiveUpDialog();
                }
            });
            keyListenerPushed = true;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The result listener is removed before the key listener is popped, so a result delivered
        // after the view is gone finds no listener under TAG.
        KeyedStack.getInstance().remove(TAG);
        if (keyListenerPushed) {
            PageStack.getInstance().pop();
            keyListenerPushed = false;
        }
    }

    @Override
    public void initData() {
        // Missing argument keys give empty strings, which are passed on to the success fragment as
        // they are.
        phone = getArguments().getString("phone","");
        applyId = getArguments().getString("apply_id","");

        titleView.setText("借款申请");
        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);
        // Html.fromHtml renders the line break and colours the last words blue.
        promptView.setText(Html.fromHtml("还差最后一步即可完成申请<br/>马上进入<font color=\"#2692fd\">实名认证</font>"));
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                showGiveUpDialog();
                break;
            case R.id.borrowing_application_process_verified_btn_ok:
                Bundle params = new Bundle();
                // Opens the certification screen. This fragment moves on only when a code-200
                // result reaches the listener registered in onStart.
                SafetyCertificationActivity.launchWithPosition(borrowingActivity,1,1);
                break;
            default:
                break;
        }
    }

    private void showGiveUpDialog() {
        // A single CustomDialog instance is kept, but its content view is inflated again on each
        // call.
        if(giveUpDialog == null) {
            giveUpDialog = new CustomDialog(borrowingActivity);
        }

        View dialogView = LayoutInflater.from(borrowingActivity).inflate(R.layout.dialog_borrowing_application_process, null);
        TextView contentViewText = (TextView) dialogView.findViewById(R.id.dialog_tv_content);
        contentViewText.setText("确定放弃借款申请？");
        Button actOkBtn = (Button) dialogView.findViewById(R.id.dialog_btn_ok);
        actOkBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_white_left);
        actOkBtn.setTextColor(Color.parseColor("#2692fd"));
        actOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the dialog and pops the activity's back stack, which leaves
                // the application flow at this step.
                giveUpDialog.dismisDialog();

                borrowingActivity.popBackStack();
            }
        });

        Button actCancelBtn = (Button) dialogView.findViewById(R.id.dialog_btn_cancel);
        actCancelBtn.setBackgroundResource(R.drawable.dialog_my_borrowing_btn_blue_right);
        actCancelBtn.setTextColor(Color.parseColor("#ffffff"));
        actCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the dialog, and the user stays on this screen.
                giveUpDialog.dismisDialog();
            }
        });
        giveUpDialog.showNoFullScreenCustomDialog(dialogView, false);
    }
}
