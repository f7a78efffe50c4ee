/*
 * Name-verification form screen hosted by HuiFuActivity. initData wires the back, help and next
 * buttons and creates a NameVerifiedNotePresenter. The help button calls presenter.start, and the
 * presenter answers through the HuiFuView callbacks showLoading, hideLoading and showNote.
 * showNote(Object) dispatches on the result type: a RespondHuiFuNameVerified opens
 * HuifuNameVerifiedFragment with its msg as the url, and a RequestNameVerifiedNote shows its msg
 * in a dialog. The next button marks the stored real-name status false and asks the activity's
 * presenter to check conditions again.
 */
package com.telrano.licaiwang168.content.huifu;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.huifu.presenter.HuiFuPresenter;
import com.telrano.licaiwang168.content.huifu.presenter.NameVerifiedNotePresenter;
import com.telrano.licaiwang168.content.huifu.view.HuiFuView;
import com.telrano.licaiwang168.content.safety_certification.HuifuNameVerifiedFragment;
import com.telrano.licaiwang168.net.bean.request.RequestNameVerifiedNote;
import com.telrano.licaiwang168.net.bean.respond.RespondHuiFuNameVerified;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * 实名认证
 */
public class NameVerifiedFragment2 extends BaseFragment implements View.OnClickListener, HuiFuView {
    /**
     * Also used as the back-stack tag when showNote adds HuifuNameVerifiedFragment.
     */
    public static final String TAG = NameVerifiedFragment2.class.getSimpleName();


    private HuiFuActivity activity;
    private RelativeLayout backLayout;
    private RelativeLayout moreLayout;
    private EditText nameInput;
    private EditText idInput;
    private Button nextButton;
    private TextView titleView;
    private HuiFuPresenter presenter;
    private CustomDialog noteDialog;
    private ImageView helpIcon;
    private String phone;
    private LoadingDialog loadingDialog;


    /**
     * The arguments bundle is empty; nothing is passed in.
     */
    public static NameVerifiedFragment2 newInstance() {
        Bundle args = new Bundle();
        NameVerifiedFragment2 fragment = new NameVerifiedFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes HuiFuActivity a required host, since popBackStack, addFragment and the
        // activity's presenter are all reached through this field.
        this.activity = (HuiFuActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_name_verified, container, false);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        titleView = (TextView) view.findViewById(R.id.head_txt_title);
        moreLayout = (RelativeLayout) view.findViewById(R.id.head_rl_more);
        helpIcon = (ImageView) view.findViewById(R.id.head_ibtn);
        nameInput = (EditText) view.findViewById(R.id.name_verified_et_name);
        idInput = (EditText) view.findViewById(R.id.name_verified_et_identification_number);
        nextButton = (Button) view.findViewById(R.id.name_verified_btn_next);
        return view;
    }

    @Override
    public void initData() {
        titleView.setText("实名认证");
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.VISIBLE);
        helpIcon.setBackgroundResource(R.drawable.question_nor);
        nextButton.setOnClickListener(this);
        // Must exist before the presenter calls showLoading or hideLoading, which use this dialog
        // directly.
        loadingDialog = new LoadingDialog(activity, R.style.loading);

        phone = SharedPreferenceUtil.getUserPhone();
        // onDestroyView unsubscribes this presenter, so it depends on initData having run first.
        presenter = new NameVerifiedNotePresenter(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                activity.popBackStack();
                break;

            case R.id.head_rl_more:
                presenter.start();
                break;
            case R.id.name_verified_btn_next:
                String name = nameInput.getText().toString().trim();
                String id = idInput.getText().toString().trim();

                // The stored status is false by the time the activity's presenter is asked to
                // check conditions.
                SharedPreferenceUtil.putUserRealNameStatus(false);
                // Uses the activity's presenter, which HuiFuActivity created with itself as the
                // ConditionView.
                activity.presenter.checkConditions();
                break;
        }
    }

    /**
     * This private String overload does the display; the public showNote(Object) calls it for note
     * responses. Each call builds a new CustomDialog and replaces the noteDialog reference.
     */
    private void showNote(final String msg) {
        noteDialog = new CustomDialog(activity);
        // Inflated with a null parent, so the root's layout params are not applied and the dialog
        // controls sizing.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_name_verified_note, null);
        TextView tv = (TextView) view.findViewById(R.id.name_verified_note_tv_content);
        tv.setText(msg);
        noteDialog.showNoFullScreenCustomDialog(view, true);
    }


    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        loadingDialog.dismiss();
    }

    @Override
    public void showNote(Object object) {
        // Objects of any other type fall through both checks and are ignored.
        if(object instanceof RespondHuiFuNameVerified){
            RespondHuiFuNameVerified bean = (RespondHuiFuNameVerified) object;
            Bundle bundle  = new Bundle();
            bundle.putString("url",bean.getMsg());
            // Added under this fragment's TAG, not the new fragment's own.
            activity.addFragment(new HuifuNameVerifiedFragment(),bundle,TAG,true);
        }else if(object instanceof RequestNameVerifiedNote){
            RequestNameVerifiedNote note = (RequestNameVerifiedNote) object;
            showNote(note.getMsg());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.onUnsubscribe();
    }
}
