/*
 * Binds the area picker's views to the fields of ShippingAddressAreaFragment. The constructor
 * finds each view by id in the given root and assigns it with the field's type, and unbind clears
 * those fields and drops the target. Utils.findRequiredViewAsType throws an exception naming the
 * field when an id is missing or has the wrong view type.
 */
package com.telrano.licaiwang168.content.safety_certification;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.widget.wheelView.WheelView;

public class ShippingAddressAreaFragment_ViewBinding<T extends ShippingAddressAreaFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ShippingAddressAreaFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlArea = Utils.findRequiredViewAsType(source, R.id.address_area_rl_area, "field 'rlArea'", RelativeLayout.class);
    target.mViewProvince = Utils.findRequiredViewAsType(source, R.id.id_province, "field 'mViewProvince'", WheelView.class);
    target.mViewCity = Utils.findRequiredViewAsType(source, R.id.id_city, "field 'mViewCity'", WheelView.class);
    target.mViewDistrict = Utils.findRequiredViewAsType(source, R.id.id_district, "field 'mViewDistrict'", WheelView.class);
    target.tvComplete = Utils.findRequiredViewAsType(source, R.id.address_area_tv_complete, "field 'tvComplete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlArea = null;
    target.mViewProvince = null;
    target.mViewCity = null;
    target.mViewDistrict = null;
    target.tvComplete = null;

    // Clearing the target is what makes a second unbind throw IllegalStateException instead of
    // silently running twice.
    this.target = null;
  }
}
