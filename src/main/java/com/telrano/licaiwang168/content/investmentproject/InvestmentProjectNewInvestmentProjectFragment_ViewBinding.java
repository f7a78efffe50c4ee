/*
 * Finds the four views of the project list screen by id: the pull-to-refresh frame, the load-more
 * container, the ListView and the no-network prompt. It writes them into the fragment's fields,
 * which are package-visible so they can be set from here. A view that is missing or of the wrong
 * type makes the lookup throw. unbind sets all four fields back to null, and the fragment's null
 * checks on ptrClassicFrameLayout rely on that.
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

public class InvestmentProjectNewInvestmentProjectFragment_ViewBinding<T extends InvestmentProjectNewInvestmentProjectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InvestmentProjectNewInvestmentProjectFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.investment_project_ptr_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.loadMoreListViewContainer = Utils.findRequiredViewAsType(source, R.id.investment_project_new_load_more, "field 'loadMoreListViewContainer'", LoadMoreListViewContainer.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.investment_project_list_view, "field 'listView'", ListView.class);
    target.llNoNet = Utils.findRequiredViewAsType(source, R.id.investment_project_ll_no_network_prompt, "field 'llNoNet'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so calling it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ptrClassicFrameLayout = null;
    target.loadMoreListViewContainer = null;
    target.listView = null;
    target.llNoNet = null;

    this.target = null;
  }
}
