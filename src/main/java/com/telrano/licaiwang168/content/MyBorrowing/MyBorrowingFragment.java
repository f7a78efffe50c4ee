/*
 * Shows the user's borrowing summary with an auto-repay switch, and opens sub-pages and a note
 * dialog. initData wires the listeners, creates the loading dialog and then calls loadBorrowData,
 * which fills the amounts and sets the switch from the server's state. Turning the switch on first
 * fetches a tip through requestAutoRepayTip and shows it in a dialog, and only that dialog's open
 * button calls submitAutoRepay; turning the switch off calls submitAutoRepay at once. The
 * autoRepay field keeps the last state the server accepted. A failed or refused submit puts the
 * switch back to autoRepay, while a failed tip request or a cancelled tip dialog puts it back to
 * off.
 */
package com.telrano.licaiwang168.content.MyBorrowing;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestMyBorrowTip;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBorrow;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBorrowChangeAutoRepay;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBorrowData;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBorrowTip;
import com.telrano.licaiwang168.net.bean.respond.RespondMyBorrowTipDate;
import com.telrano.licaiwang168.tools.CalculateUtils;
import com.telrano.licaiwang168.tools.StringHtml;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;
import com.telrano.licaiwang168.widget.SwitchButton.SwitchButton;

import java.util.HashMap;

public class MyBorrowingFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = MyBorrowingFragment.class.getSimpleName();
    /**
     * Set in onAttach by casting the host, so this fragment can only be attached to a
     * MyBorrowingActivity; any other host makes the cast throw ClassCastException.
     */
    private MyBorrowingActivity borrowingActivity;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.borrowingActivity = ((MyBorrowingActivity) activity);
    }

    private RelativeLayout headBackLayout;
    private ImageView noteIcon;
    private TextView pendingFurtherText;
    private TextView totalBorrowingText;
    private TextView repaidText;
    private LinearLayout thisMonthPendingLayout;
    private TextView thisMonthPendingText;
    private LinearLayout borrowRecordLayout;
    private LinearLayout serviceChargesLayout;
    private TextView serviceChargesText;
    private TextView titleText;
    private SwitchButton autoPaySwitch;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only inflates the layout and looks up views; listeners, texts and data are set later in
        // initData.
        View rootView = inflater.inflate(R.layout.fragment_my_borrowing, container, false);
        headBackLayout = (RelativeLayout) rootView.findViewById(R.id.head_rl_back);
        titleText = (TextView) rootView.findViewById(R.id.head_txt_title);
        noteIcon = (ImageView) rootView.findViewById(R.id.my_borrowing_iv_note);
        pendingFurtherText = (TextView) rootView.findViewById(R.id.my_borrowing_tv_pending_further_borrowing);
        totalBorrowingText = (TextView) rootView.findViewById(R.id.my_borrowing_tv_total_borrowing);
        repaidText = (TextView) rootView.findViewById(R.id.my_borrowing_tv_repaid);
        thisMonthPendingLayout = (LinearLayout) rootView.findViewById(R.id.my_borrowing_ll_this_month_pending_further);
        thisMonthPendingText = (TextView) rootView.findViewById(R.id.my_borrowing_tv_this_month_pending_further);
        borrowRecordLayout = (LinearLayout) rootView.findViewById(R.id.my_borrowing_ll_borrowing_record);
        serviceChargesLayout = (LinearLayout) rootView.findViewById(R.id.my_borrowing_ll_service_charges);
        serviceChargesText = (TextView) rootView.findViewById(R.id.my_borrowing_tv_service_charges);
        autoPaySwitch = (SwitchButton) rootView.findViewById(R.id.my_borrowing_cb_autopay);
        return rootView;
    }

    @Override
    public void initData() {
        titleText.setText(getResources().getString(R.string.my_borrowing_title));
        headBackLayout.setVisibility(View.VISIBLE);
        headBackLayout.setOnClickListener(this);
        // Each request method calls loadingDialog.show() first, so this must be created before
        // loadBorrowData below and before the switch listener can fire.
        loadingDialog = new LoadingDialog(borrowingActivity);
        noteIcon.setOnClickListener(this);
        thisMonthPendingLayout.setOnClickListener(this);
        borrowRecordLayout.setOnClickListener(this);
        serviceChargesLayout.setOnClickListener(this);
        // Checked means the user wants auto-repay on, which goes through the tip dialog before
        // anything is submitted; unchecked submits straight away, and since the switch is then off
        // the request carries status "1".
        autoPaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    requestAutoRepayTip();
                }else{
                    submitAutoRepay();
                }
            }
        });
        loadBorrowData();

    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_rl_back:
                borrowingActivity.popBackStack();
                break;
            case R.id.my_borrowing_iv_note:
                // Shares the customDialog field with showTipDialog; the OK handler reads the field
                // when clicked, so it dismisses whichever dialog the field holds at that moment.
                customDialog = new CustomDialog(borrowingActivity);
                View noteView= LayoutInflater.from(borrowingActivity).inflate(R.layout.dialog_my_borrowing_note,null);
                Button dialogOkBtn = (Button) noteView.findViewById(R.id.dialog_my_borrowing_note_btn_ok);
                dialogOkBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        customDialog.dismisDialog();
                    }
                });
                customDialog.showNoFullScreenCustomDialog(noteView,false);
                break;
            case R.id.my_borrowing_ll_this_month_pending_further:
                // The bundle carries no entries; the repayment plan page gets no arguments from
                // here.
                Bundle bundle = new Bundle();
                MyBorrowingRepaymentPlanFragment fragment = new MyBorrowingRepaymentPlanFragment();
                borrowingActivity.addFragment(fragment, bundle,TAG, true);
                break;
            case R.id.my_borrowing_ll_borrowing_record:
                borrowingActivity.addFragment(new MyBorrowingRecordingFragment(), TAG,true);
                break;
            case R.id.my_borrowing_ll_service_charges:
                borrowingActivity.addFragment(new MyBorrowingServiceChargesFragment(), TAG,true);
                break;
            default:
                break;
        }
    }
    private LoadingDialog loadingDialog = null;
    private CustomDialog customDialog = null;
    private boolean requesting = false;
    /**
     * Fills the tip dialog with the head and content text returned by the tip endpoint. Open
     * submits while the switch is still checked, so submitAutoRepay sends status "2"; Cancel
     * closes the dialog and turns the switch back off.
     */
    private void showTipDialog(RespondMyBorrowTipDate data) {
        customDialog = new CustomDialog(borrowingActivity);
        View noteView= LayoutInflater.from(borrowingActivity).inflate(R.layout.dialog_my_borrow_tip,null);
        TextView tipHead = (TextView) noteView.findViewById(R.id.dialog_my_borrow_tip_ll_head);
        tipHead.setText(data.getTip_head());
        TextView tipContent = (TextView) noteView.findViewById(R.id.dialog_my_borrow_tip_ll_content);
        tipContent.setText(data.getTip_content());
        Button btnOpen = (Button) noteView.findViewById(R.id.dialog_my_borrow_tip_btn_open);
        btnOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // submitAutoRepay runs before the dialog is dismissed, and shows the loading
                // dialog for the request it starts.
                submitAutoRepay();
                customDialog.dismisDialog();
            }
        });
        Button btnCancel = (Button) noteView.findViewById(R.id.dialog_my_borrow_tip_btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
                autoPaySwitch.setChecked(false,false);
            }
        });
        customDialog.showNoFullScreenCustomDialog(noteView, false);
    }
    /**
     * Fetches the summary with no request parameters. On code 200 the three totals are shown
     * through roundDownFormat, this month's pending repayment gets a "¥ " prefix, and the pending
     * fee count is wrapped with its suffix in colour #2692fd by StringHtml.getString.
     */
    private void loadBorrowData(){
        loadingDialog.show();
        NetWorkProxy.getInstance(borrowingActivity).RequestGet(NetUrlBean.GET_BORROW_MYBORROW, null, RespondMyBorrow.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleBorrowResponse((RespondMyBorrow) response);
            }
            public void handleBorrowResponse(RespondMyBorrow s) {
                if(s.getCode() == 200){
                    RespondMyBorrowData data = s.getData();
                    pendingFurtherText.setText(CalculateUtils.roundDownFormat(data.getWaitBorrowTotal()));
                    totalBorrowingText.setText(CalculateUtils.roundDownFormat(data.getBorrowTotal()));
                    repaidText.setText(CalculateUtils.roundDownFormat(data.getYesBorrowTotal()));
                    thisMonthPendingText.setText(String.format("¥ %s", CalculateUtils.roundDownFormat(data.getRepayWaitMoney())));
                    serviceChargesText.setText(StringHtml.getString("", " 笔待付",
                            data.getFee_num(), "#2692fd"));
                    // Seeds autoRepay from the server, so a later failed submit can put the switch
                    // back to this value.
                    autoRepay = data.isAuto_repay();
                    autoPaySwitch.setChecked(data.isAuto_repay(),false);


                }else{
                    // On a code other than 200 only the message is shown: the views keep their
                    // previous text and autoRepay is left as it was, and the loading dialog is
                    // still dismissed below.
                    Toast.makeText(borrowingActivity, s.getMsg(), Toast.LENGTH_SHORT).show();
                }
                loadingDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the loading dialog: no message is shown and the
                // views keep their previous values.
                loadingDialog.dismiss();
            }
        });
    }
    /**
     * Called only when the switch has just been turned on. It asks the tip endpoint with type "1",
     * and the confirmation that follows decides whether the change is submitted at all.
     */
    private void requestAutoRepayTip(){
        loadingDialog.show();
        RequestMyBorrowTip requestMyBorrowTip = new RequestMyBorrowTip();
        requestMyBorrowTip.setType("1");
        NetWorkProxy.getInstance(borrowingActivity).RequestGet(NetUrlBean.GET_BORROW_MYBORROW_TIP, requestMyBorrowTip, RespondMyBorrowTip.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleTipResponse((RespondMyBorrowTip) response);
            }
            public void handleTipResponse(RespondMyBorrowTip s) {
                // Dismissed before the branch, so the loading dialog is already closed when the
                // tip dialog opens.
                loadingDialog.dismiss();
                if(s.getCode() == 200){
                    showTipDialog(s.getData());
                }else{
                    ToastUtils.showToast(s.getMsg());
                    // Set to off rather than to autoRepay, because this path is reached only after
                    // the user turned the switch on.
                    autoPaySwitch.setChecked(false,false);
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // Same rollback as a refused tip, but with no message shown to the user.
                autoPaySwitch.setChecked(false,false);
            }
        });
    }
    /**
     * Last auto-repay state confirmed by the server: seeded by loadBorrowData, updated on a
     * successful submit and used to restore the switch after a failed one. It stays false until
     * the summary has loaded.
     */
    private boolean autoRepay;
    private void submitAutoRepay(){
        loadingDialog.show();
        HashMap<String, String> requestMap = new HashMap<String, String>();
        // The status follows the switch's current position: checked sends "2", unchecked sends
        // "1". For example, pressing open in the tip dialog while the switch is on sends "2".
        if(autoPaySwitch.isChecked()){
            requestMap.put("status", "2");
        }else{
            requestMap.put("status", "1");
        }
        NetWorkProxy.getInstance(borrowingActivity).RequestPost(NetUrlBean.POST_BORROW_MYBORROW_CHANGE_AUTO_REPAY, requestMap, RespondMyBorrowChangeAutoRepay.class, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                handleAutoRepayResponse((RespondMyBorrowChangeAutoRepay) response);
            }
            public void handleAutoRepayResponse(RespondMyBorrowChangeAutoRepay s) {
                if(s.getCode() == 200){
                    // Records the switch's current position as the new confirmed state, so later
                    // rollbacks return to it.
                    autoRepay = autoPaySwitch.isChecked();
                    ToastUtils.showToast(s.getMsg());
                }else{
                    ToastUtils.showToast(s.getMsg());
                    // On rejection the switch returns to the last state accepted by the server.
                    autoPaySwitch.setChecked(autoRepay, false);
                }

                loadingDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
                // A network failure restores the confirmed state just as a refusal does, but shows
                // no message.
                autoPaySwitch.setChecked(autoRepay, false);
            }
        });
    }
}
