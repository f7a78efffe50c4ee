/*
 * Collects a real name and an ID number, checks them on the device, then posts them together with
 * the stored phone number and acts on the response code. Clicks depend on initData having run,
 * because initData attaches the listeners, creates the loading dialog and reads the phone number.
 * The header's "more" button fetches a note with a GET request and shows its text in a dialog.
 * Both requests show the loading dialog while they run and dismiss it when any response or error
 * arrives. A 200 response opens the next fragment with a URL, another code pops back, and a third
 * clears the session and opens MainActivity.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.MainActivity;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.request.RequestNameVerifiedNote;
import com.telrano.licaiwang168.net.bean.respond.RespondHuiFuNameVerified;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.HashMap;

/**
 * 实名认证Fragment
 */
public class NameVerifiedFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Used as the tag of the verification POST request and as the back-stack name when the next
     * fragment is added.
     */
    public static final String TAG = NameVerifiedFragment.class.getSimpleName();
    /**
     * Assigned in onAttach by casting the host, so this fragment can only be attached to a
     * SafetyCertificationActivity; any other host throws ClassCastException.
     */
    private SafetyCertificationActivity certificationActivity;
    private RelativeLayout backLayout;
    private RelativeLayout moreLayout;
    private ImageView helpIcon;
    private EditText nameEdit;  
    private EditText idNumberEdit;
    private Button nextButton;

    private LoadingDialog loadingDialog;
    private CustomDialog noteDialog;
    /**
     * Read once in initData and sent as the "phone" field, so a stored phone changed after
     * initData is not picked up.
     */
    private String userPhone;
    
    /**
     * onAttach runs before onCreateView, which is why certificationActivity is already set when
     * onCreateView calls getResources on it.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        certificationActivity = (SafetyCertificationActivity) activity;
    }
    
    /**
     * Only inflates the layout, recolours the header and looks up views; no listener is attached
     * here, so nothing responds to clicks until initData runs.
     */
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_name_verified, container, false);
        
        RelativeLayout headLayout = (RelativeLayout)view.findViewById(R.id.head_rl);
        headLayout.setBackgroundResource(R.color.home_head);
        ((TextView)view.findViewById(R.id.head_txt_back)).setTextColor(certificationActivity.getResources().getColor(R.color.txt_blue));
        ((ImageView)view.findViewById(R.id.head_img_back)).setBackgroundResource(R.drawable.abc_ic_ab_back_holo_blue);
        backLayout = (RelativeLayout) view.findViewById(R.id.head_rl_back);
        moreLayout = (RelativeLayout)view.findViewById(R.id.head_rl_more);
        helpIcon = (ImageView)view.findViewById(R.id.head_ibtn);
        
        nameEdit = (EditText)view.findViewById(R.id.name_verified_et_name);
        idNumberEdit = (EditText)view.findViewById(R.id.name_verified_et_identification_number);
        nextButton = (Button)view.findViewById(R.id.name_verified_btn_next); 
        
        return view;
    }

    @Override
    public void initData() {
        backLayout.setOnClickListener(this);
        backLayout.setVisibility(View.VISIBLE);
        moreLayout.setOnClickListener(this);
        moreLayout.setVisibility(View.VISIBLE);
        helpIcon.setBackgroundResource(R.drawable.question_nor);
        nextButton.setOnClickListener(this);
        // Both request methods call loadingDialog.show(), so they need this line to have run
        // first.
        loadingDialog = new LoadingDialog(certificationActivity, R.style.loading);
        userPhone = SharedPreferenceUtil.getUserPhone();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_rl_back:
                certificationActivity.popBackStack();
                break;
            case R.id.head_rl_more:
                requestVerifiedNote();
                break;
            case R.id.name_verified_btn_next:
                // Both inputs are trimmed, so surrounding spaces neither count toward the length
                // checks nor reach the server.
                String name = nameEdit.getText().toString().trim();
                String idNumber = idNumberEdit.getText().toString().trim();
                
                // The name checks run in order (empty, fewer than two characters, then
                // StringUtil.isChineseCharacter). The first failure shows the shared name toast
                // and returns, so a one-character name is rejected by the length test before the
                // character check runs.
                if(TextUtils.isEmpty(name)){
                    Toast.makeText(certificationActivity, "姓名填写有误", Toast.LENGTH_SHORT).show();
                    return;
                }else if(name.length() < 2){
                    Toast.makeText(certificationActivity, "姓名填写有误", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!StringUtil.isChineseCharacter(name)){
                    Toast.makeText(certificationActivity, "姓名填写有误", Toast.LENGTH_SHORT).show();
                    return;
                }
                
                // The ID number must be non-empty and exactly 15 or 18 characters long before
                // StringUtil.personIdValidation is called. For example, a 17-character input gets
                // the toast without reaching that call.
                if(TextUtils.isEmpty(idNumber)){
                    Toast.makeText(certificationActivity, "身份证号码有误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!(idNumber.length() == 15 || idNumber.length() == 18)){
                    Toast.makeText(certificationActivity, "身份证号码有误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }else if(!StringUtil.personIdValidation(idNumber)){
                    Toast.makeText(certificationActivity, "身份证号码有误，请重新输入", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reached only when all six checks pass, and the phone sent is the value cached in
                // initData.
                submitVerification(name, idNumber, userPhone);
                break;
        }
    }
    
    /**
     * Builds a new CustomDialog on every call and overwrites noteDialog. The dialog body is the
     * server message passed in.
     */
    private void showNoteDialog(String content){
        noteDialog = new CustomDialog(certificationActivity);
        View contentView = LayoutInflater.from(certificationActivity).inflate(R.layout.dialog_name_verified_note, null);
        TextView contentNote = (TextView) contentView.findViewById(R.id.name_verified_note_tv_content);
        contentNote.setText(content);
        noteDialog.showNoFullScreenCustomDialog(contentView, true);
    }
    
    /**
     * Sends a GET request with no parameters. Only code 10000 opens the note dialog; any other
     * code just ends the spinner without a message.
     */
    private void requestVerifiedNote(){
        loadingDialog.show();
        NetWorkProxy.getInstance(certificationActivity).RequestGet(NetUrlBean.GET_NAME_VERIFIED_NOTE,
                null, RequestNameVerifiedNote.class, new Response.Listener<RequestNameVerifiedNote>(){

                    public void onResponse(RequestNameVerifiedNote response) {
                        if(response.getCode() == 10000){
                            showNoteDialog(response.getMsg());
                        }
                        // Runs for every response code, so the spinner closes even when no dialog
                        // is shown.
                        loadingDialog.dismiss();
                    }
        }, new Response.ErrorListener(){

            public void onErrorResponse(VolleyError error) {
                loadingDialog.dismiss();
            }
        });            
    }
    
    private void submitVerification(String name, String idNumber, String phone){
        loadingDialog.show();
        // The keys card_id, phone and realname are the field names the request is sent with.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("card_id", idNumber);
        hashMap.put("phone", phone);
        hashMap.put("realname", name);
        NetWorkProxy.getInstance(certificationActivity).RequestPost(TAG, NetUrlBean.GET_HUIFU_NAME_VERIFIED_NEW,
                hashMap, RespondHuiFuNameVerified.class, new Response.Listener<RespondHuiFuNameVerified>(){

                    public void onResponse(RespondHuiFuNameVerified response) {
                        // On code 200 the msg field holds a URL. Cookies are synced for that URL
                        // before the next fragment is added with it, along with flag 1 and the
                        // return_position this page was given (3 when none).
                        if(response.getCode() == 200){
                            String url = response.getMsg();
                            certificationActivity.synCookies(certificationActivity, url);
                            Bundle bundle = new Bundle();
                            bundle.putInt("flag", 1);
                            bundle.putInt("return_position", getArguments() == null ? 3 : getArguments().getInt("return_position", 3));
                            bundle.putString("url", url);
                            certificationActivity.addFragment(new HuifuNameVerifiedFragment(), bundle, TAG, true);
                        }else if(response.getCode() == 10010){

                            Toast.makeText(certificationActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                            certificationActivity.popBackStack();
                        }else if(response.getCode() == 10011) {//重新登陆
                            Toast.makeText(certificationActivity, response.getMsg(), Toast.LENGTH_SHORT).show();
                            SharedPreferenceUtil.putSessionID("");
                            Intent intent = new Intent(certificationActivity, MainActivity.class);
                            intent.putExtra("type_quit", 2);
                            certificationActivity.startActivity(intent);
                        }
                        // Runs after every branch, including codes that none of the branches
                        // handle, which end with no message.
                        loadingDialog.dismiss();
                    }
            }, new Response.ErrorListener(){

                    // A network or parse error only closes the spinner. Unlike
                    // PhoneAuthenticateFragment, no error text is shown.
                    public void onErrorResponse(VolleyError error) {
                        loadingDialog.dismiss();
                    }
        });
    }
}
