/*
 * Looks up the fragment's four view fields by ID in the inflated root and sets them on the target,
 * then nulls them again on unbind. ButterKnife.bind in onCreateView returns this as the Unbinder
 * that onDestroyView calls.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class InvestmentProjectNewCreditTransferFragment_ViewBinding<T extends InvestmentProjectNewCreditTransferFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InvestmentProjectNewCreditTransferFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the ID is missing from source or the view is not of the given type, so
    // the layout and the field types must match.
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.credit_transfer_ptr_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.credit_transfer_new_load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.credit_transfer_list_view, "field 'listView'", ListView.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.credit_transfer_ll_no_network_prompt, "field 'llNoNet'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws because target is nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrClassicFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.listView = null;
    target.llNoNet = null;

    this.target = null;
  }
}
