/*
 * Connects the mailing-address form's views to the fields of ShippingAddressFragment. The
 * constructor finds each of the eight views by id in the root view and casts it to its field's
 * type. unbind nulls all eight fields and forgets the target, so a second call throws
 * IllegalStateException.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ShippingAddressFragment_ViewBinding<T extends ShippingAddressFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShippingAddressFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each string names its field for the exception thrown when the id is missing or the view has
    // another type.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.head_rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'tvTitle'", TextView.class);
    target.etRecipient = Utils.findRequiredViewAsType(source, R.id.shipping_address_et_recipient, "field 'etRecipient'", EditText.class);
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.shipping_address_et_telephone, "field 'etTelephone'", EditText.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.shipping_address_ll_area, "field 'llArea'", LinearLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.shipping_address_tv_area, "field 'tvArea'", TextView.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.shipping_address_et_address, "field 'etAddress'", EditText.class);
    target.btnSubmit = Utils.findRequiredViewAsType(source, R.id.shipping_address_btn_submit, "field 'btnSubmit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the destroyed view tree be released while the fragment instance
    // itself lives on.
    target.rlBack = null;
    target.tvTitle = null;
    target.etRecipient = null;
    target.etTelephone = null;
    target.llArea = null;
    target.tvArea = null;
    target.etAddress = null;
    target.btnSubmit = null;

    this.target = null;
  }
}
