/*
 * Binds the list holder's nine view fields from an inflated row, looking each one up by its id,
 * and clears them all again on unbind. The constructor must receive the row that contains every
 * listed id. unbind may be called only once per binding instance.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.widget.CircleProgressBar;

public class InvestmentProjectNewInvestmentProjectListViewContentAdapter$Holder_ViewBinding<T extends InvestmentProjectNewInvestmentProjectListViewContentAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public InvestmentProjectNewInvestmentProjectListViewContentAdapter$Holder_ViewBinding(T target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is absent or the view is not
    // of the requested class. The quoted field name appears in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_title, "field 'title'", TextView.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_area, "field 'llArea'", LinearLayout.class);
    target.addAnnualYield = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_add_annual_yield, "field 'addAnnualYield'", TextView.class);
    target.annualYield = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_annual_yield, "field 'annualYield'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_tv_time, "field 'time'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_tv_money, "field 'money'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_tv_type, "field 'type'", TextView.class);
    target.projectStatus = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_project_status, "field 'projectStatus'", ImageView.class);
    target.circularProgress = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_investment_project_circle_progress_bar, "field 'circularProgress'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind on the same instance lands here, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the holder's references to the row views.
    target.title = null;
    target.llArea = null;
    target.addAnnualYield = null;
    target.annualYield = null;
    target.time = null;
    target.money = null;
    target.type = null;
    target.projectStatus = null;
    target.circularProgress = null;

    // Clearing target is what makes a repeated unbind fail the check above.
    this.target = null;
  }
}
