/*
 * Lets the user view and edit a mailing address: recipient, phone, a province, city and area
 * picked in a separate fragment, and a detailed address. initData asks the presenter to load the
 * stored address. showNote receives both the load and the save responses; it fills the form after
 * a load and updates the cached copy after a successful save. The area picker reports back through
 * a listener that onStart registers under TAG in KeyedStack and onDestroyView removes. Leaving by
 * the back button compares the form with the cached copy and asks for confirmation when anything
 * differs.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.huifu.view.NameVerifiedView;
import com.telrano.licaiwang168.content.safety_certification.presenter.ShippingAddressPresenter;
import com.telrano.licaiwang168.content.safety_certification.presenter.ShippingAddressPresenterImp;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.bean.respond.RespondAddDress;
import com.telrano.licaiwang168.net.bean.respond.RespondGetAddress;
import com.telrano.licaiwang168.net.bean.respond.RespondGetAddressList;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * Describe:设置收件地址页面
 */

public class ShippingAddressFragment extends BaseFragment implements View.OnClickListener,NameVerifiedView{

    /**
     * Key under which this fragment's result listener is stored in KeyedStack; it is also passed
     * along when opening the area picker.
     */
    public static final String TAG = ShippingAddressFragment.class.getSimpleName();

    private LoadingDialog loadingDialog;
    private CustomDialog customDialog;
    private Unbinder unbinder;
    private ShippingAddressPresenter presenter;
    /**
     * Last known saved address, used as the baseline for isAddressChanged. It is filled when a
     * load succeeds, replaced by an empty object when a load does not, and overwritten with the
     * submitted values after a save succeeds.
     */
    private RespondGetAddressList addressList = null;

    @BindView(R.id.head_rl_back)
    RelativeLayout rlBack;
    @BindView(R.id.head_txt_title)
    TextView tvTitle;
    @BindView(R.id.shipping_address_et_recipient)
    EditText etRecipient;
    @BindView(R.id.shipping_address_et_telephone)
    EditText etTelephone;
    @BindView(R.id.shipping_address_ll_area)
    LinearLayout llArea;
    @BindView(R.id.shipping_address_tv_area)
    TextView tvArea;
    @BindView(R.id.shipping_address_et_address)
    EditText etAddress;
    @BindView(R.id.shipping_address_btn_submit)
    Button btnSubmit;

    /**
     * Values of the last submit, plus the current picker selection for province, city and area.
     * They are fields so that showNote can copy them into addressList once the save succeeds.
     */
    private String recipient = "";
    private String telephone = "";
    private String province = "";
    private String city = "";
    private String area = "";
    private String companyName = "";

    public ShippingAddressFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shipping_address, container, false);
        // The Unbinder is kept so that onDestroyView can null the bound view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void initData() {
        /** 初始化头标题 **/
        tvTitle.setText("我的收件地址");
        rlBack.setOnClickListener(this);
        rlBack.setVisibility(View.VISIBLE);
        llArea.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        loadingDialog = new LoadingDialog(activity, R.style.loading);
        // The presenter reports back to this fragment as its NameVerifiedView, and showNote
        // handles the RespondGetAddress answer to this load.
        presenter = new ShippingAddressPresenterImp(activity, this);
        presenter.loadAddress();
    }

    @Override
    public void onStart() {
        super.onStart();
        // addIfAbsent keeps any listener already stored under TAG, so repeated onStart calls do
        // not replace it. A picker result overwrites province, city and area, trimmed and
        // defaulting to empty strings, and the label shows them separated by spaces.
        KeyedStack.getInstance().addIfAbsent(TAG, new FragmentResultListener() {
            @Override
            public void onFragmentResult(Bundle bundle) {
                super.onFragmentResult(bundle);
                province = bundle.getString("province", "").trim();
                city = bundle.getString("city", "").trim();
                area = bundle.getString("area", "").trim();
                tvArea.setText(province + "    " + city + "   " + area);

            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        /** 从栈中移除该页面 */
        KeyedStack.getInstance().remove(TAG);
        // The listener is removed before unbinding, so no later picker result can write to tvArea
        // after it has been nulled.
        unbinder.unbind();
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
    public void showNote(Object respond) {

        // For a save result, the message is always toasted. On code 200 the cached address takes
        // the submitted values, so the back button no longer sees a change. The address flag in
        // shared preferences is also set, and the certification page's listener, if one is
        // registered, is notified with an empty bundle.
        if (respond instanceof RespondAddDress) {
            final RespondAddDress respondAddDress = (RespondAddDress) respond;
            ToastUtils.showToast(respondAddDress.getMsg());
            if (respondAddDress.getCode() == 200) {
                addressList.setProvince(province);
                addressList.setCity(city);
                addressList.setArea(area);
                addressList.setCompany_name(companyName);
                addressList.setRealname(recipient);
                addressList.setPhone(telephone);
                SharedPreferenceUtil.putAddressStataus(true);
                FragmentResultListener fragmentResultListener = KeyedStack.getInstance().get(SafetyCertificationFragment.TAG);
                if (fragmentResultListener != null)
                    fragmentResultListener.onFragmentResult(new Bundle());
            }
        } else if (respond instanceof RespondGetAddress) {
            // For a load result with code 200, the picker fields and the form are filled from the
            // stored address. The area label is set only when the combined text is non-blank;
            // otherwise it is left unchanged.
            RespondGetAddress respondGetAddress = (RespondGetAddress) respond;
            if (respondGetAddress.getCode() == 200) {
                addressList = respondGetAddress.getList();
                province = addressList.getProvince().trim();
                city = addressList.getCity().trim();
                area = addressList.getArea().trim();
                String mArea = addressList.getProvince() + "    " + addressList.getCity() + "   " + addressList.getArea();
                if (!StringUtil.isNull(mArea.trim())) {
                    tvArea.setText(mArea.trim());
                }
                etRecipient.setText(addressList.getRealname());
                etTelephone.setText(addressList.getPhone());
                etAddress.setText(addressList.getCompany_name());
            }
            // A failed load leaves an empty address object, so later comparisons and the save path
            // still have an object to use.
            if (addressList == null) {
                addressList = new RespondGetAddressList();
            }
        }
    }

    @Override
    public void onClick(View v) {
        Bundle extrasPrefix;
        switch (v.getId()) {
            case R.id.head_rl_back:
                // Back pops straight away when nothing differs from the cached address; otherwise
                // it asks for confirmation first.
                if(isAddressChanged()){
                    showCancelDialog();
                }else{
                    activity.popBackStack();
                }
                break;
            case R.id.shipping_address_ll_area:
                // The current selection goes to the picker in the bundle, together with TAG, the
                // key of this fragment's result listener.
                extrasPrefix = new Bundle();
                extrasPrefix.putString("province", province);
                extrasPrefix.putString("city", city);
                extrasPrefix.putString("area", area);
                activity.addFragment(ShippingAddressAreaFragment.newInstance(), extrasPrefix, TAG, R.anim.in_from_down, R.anim.out_to_up, R.anim.in_from_up, R.anim.out_to_down);
                break;
            case R.id.shipping_address_btn_submit:
                // Fields are trimmed and checked in order, and only the first failing check is
                // toasted. The presenter is called only when all checks pass. Province, city and
                // area come from the picker fields, not from the form.
                recipient = etRecipient.getText().toString().trim();
                telephone = etTelephone.getText().toString().trim();
                companyName = etAddress.getText().toString().trim();
                if (StringUtil.isNull(recipient)) {
                    ToastUtils.showToast("请输入收件人");
                } else if (StringUtil.isNull(telephone)) {
                    ToastUtils.showToast("请输入联系电话");
                } else if (!StringUtil.isMobileNO(telephone)) {
                    ToastUtils.showToast("请输入正确的联系电话");
                } else if (StringUtil.isNull(province) || StringUtil.isNull(city) || StringUtil.isNull(area)) {
                    ToastUtils.showToast("请选择所在地区");
                } else if (StringUtil.isNull(companyName)) {
                    ToastUtils.showToast("请输入详细地址");
                } else {
                    presenter.addAddress(province, city, area, companyName, recipient, telephone);
                }
                break;
        }
    }

    /**
     * 判断收货地址是否修改
     */
    private boolean isAddressChanged() {
        // Returns true when any of the six values differs from the cached address after trimming.
        // Picker values are compared as stored, since they are already trimmed when set.
        if (!addressList.getProvince().trim().equals(province)
                || !addressList.getCity().trim().equals(city)
                || !addressList.getArea().trim().equals(area)
                || !addressList.getCompany_name().trim().equals(etAddress.getText().toString().trim())
                || !addressList.getRealname().trim().equals(etRecipient.getText().toString().trim())
                ||!addressList.getPhone().trim().equals(etTelephone.getText().toString().trim())) {

                    return true;

        }
        return false;
    }

    /**
     * 弹出退出没有保存时的提示
     **/
    private void showCancelDialog() {
        // The dialog object is created once and reused, but its content view is inflated afresh on
        // every call.
        if (customDialog == null)
            customDialog = new CustomDialog(activity);
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_cancel_ok, null);
        contentView.findViewById(R.id.dialog_cancel_ok_btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
            }
        });
        // Confirm discards the unsaved edits by dismissing the dialog and popping the fragment,
        // while cancel only dismisses the dialog.
        contentView.findViewById(R.id.dialog_cancel_ok_btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customDialog.dismisDialog();
                activity.popBackStack();
            }
        });
        customDialog.showNoFullScreenCustomDialog(contentView, false);
    }

}
