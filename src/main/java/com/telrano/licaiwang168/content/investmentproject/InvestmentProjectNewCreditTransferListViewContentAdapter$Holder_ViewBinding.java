/*
 * Fills the eight view fields of the adapter's row Holder by ID from a row view, and nulls them
 * all on unbind. The title, area, yield, time, total and money views, the status image and the
 * progress ring are each required.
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

public class InvestmentProjectNewCreditTransferListViewContentAdapter$Holder_ViewBinding<T extends InvestmentProjectNewCreditTransferListViewContentAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public InvestmentProjectNewCreditTransferListViewContentAdapter$Holder_ViewBinding(T target,
      View source) {
    this.target = target;

    // Every ID must exist in source with the cast type; for example, if the progress-bar ID is not
    // a CircleProgressBar, the lookup throws instead of leaving a null field.
    target.title = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_title, "field 'title'", TextView.class);
    target.llArea = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_area, "field 'llArea'", LinearLayout.class);
    target.annualYield = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_annual_yield, "field 'annualYield'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_tv_time, "field 'time'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_tv_total, "field 'total'", TextView.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_tv_money, "field 'money'", TextView.class);
    target.projectStatus = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_project_status, "field 'projectStatus'", ImageView.class);
    target.circularProgress = Utils.findRequiredViewAsType(source, R.id.item_investment_project_new_credit_transfer_circle_progress_bar, "field 'circularProgress'", CircleProgressBar.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Guards against unbinding twice, since target is nulled at the end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.llArea = null;
    target.annualYield = null;
    target.time = null;
    target.total = null;
    target.money = null;
    target.projectStatus = null;
    target.circularProgress = null;

    this.target = null;
  }
}
