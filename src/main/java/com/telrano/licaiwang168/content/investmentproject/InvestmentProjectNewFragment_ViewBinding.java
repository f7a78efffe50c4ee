/*
 * Finds the tab RadioGroup and the ViewPager by id in the inflated layout and writes them into the
 * fragment's fields, which are package-visible so they can be set from here. A view that is
 * missing or of the wrong type makes the lookup throw. unbind sets the fields back to null and
 * drops the target.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class InvestmentProjectNewFragment_ViewBinding<T extends InvestmentProjectNewFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InvestmentProjectNewFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rgTab = Utils.findRequiredViewAsType(source, R.id.investment_project_new_rg, "field 'rgTab'", RadioGroup.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.investment_project_new_viewpager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, so each binding can be released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgTab = null;
    target.viewPager = null;

    this.target = null;
  }
}
