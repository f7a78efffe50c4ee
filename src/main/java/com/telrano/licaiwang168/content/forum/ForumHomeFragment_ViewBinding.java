/*
 * Looks up the forum home screen's views by resource id inside a given root view and stores them
 * into sixteen fields of the fragment, then nulls the same sixteen fields on unbind. The
 * constructor must run on the UI thread with a view that contains every listed id. Each lookup is
 * required, so a missing id or a view of another class fails the constructor with an exception
 * that names the field. The target is kept so that unbind can reach the same fields, and unbind
 * works once per binding: it clears target at the end, and a second call throws.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.loadmore.LoadMoreListViewContainer;

public class ForumHomeFragment_ViewBinding<T extends ForumHomeFragment> implements Unbinder {
  /**
   * Fragment whose fields were filled by the constructor; it becomes null after unbind, which is
   * how a repeated unbind is detected.
   */
  protected T target;

  @UiThread
  public ForumHomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup below throws if the id is absent under source or the view is not of the given
    // class; the quoted text is the field description used in that message.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.forum_home_head_rl_back, "field 'rlBack'", RelativeLayout.class);
    // The field name and the id differ here: rlPosting receives the view with the head's
    // right-hand id.
    target.rlPosting = Utils.findRequiredViewAsType(source, R.id.forum_home_head_rl_right, "field 'rlPosting'", RelativeLayout.class);
    target.rlLabelSwitch = Utils.findRequiredViewAsType(source, R.id.forum_home_rl_label_switch, "field 'rlLabelSwitch'", RelativeLayout.class);
    target.ivLabelSwitch = Utils.findRequiredViewAsType(source, R.id.forum_home_iv_label_switch, "field 'ivLabelSwitch'", ImageView.class);
    target.tvCommonlyUsedColumns = Utils.findRequiredViewAsType(source, R.id.forum_home_tv_commonly_used_columns, "field 'tvCommonlyUsedColumns'", TextView.class);
    target.rlLabelTable = Utils.findRequiredViewAsType(source, R.id.forum_home_rl_label_table, "field 'rlLabelTable'", RelativeLayout.class);
    target.recyclerViewLabelTable = Utils.findRequiredViewAsType(source, R.id.forum_home_recyclerview_label, "field 'recyclerViewLabelTable'", RecyclerView.class);
    target.gvLabelTable = Utils.findRequiredViewAsType(source, R.id.forum_home_gv_label_table, "field 'gvLabelTable'", GridView.class);
    // The pull-to-refresh frame, the load-more container and the content list are looked up
    // separately, so the fragment gets a direct reference to each one, whatever their nesting in
    // the layout.
    target.mPtrFrameLayout = Utils.findRequiredViewAsType(source, R.id.forum_home_ptr_frame, "field 'mPtrFrameLayout'", PtrFrameLayout.class);
    target.mLoadMore = Utils.findRequiredViewAsType(source, R.id.forum_home_load_more, "field 'mLoadMore'", LoadMoreListViewContainer.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.forum_home_lv_content, "field 'lvContent'", ListView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.forum_home_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.forum_home_tv_name, "field 'tvName'", TextView.class);
    target.tvWealth = Utils.findRequiredViewAsType(source, R.id.forum_home_tv_wealth, "field 'tvWealth'", TextView.class);
    target.tvCheckIn = Utils.findRequiredViewAsType(source, R.id.forum_home_tv_check_in, "field 'tvCheckIn'", TextView.class);
    target.tvExchange = Utils.findRequiredViewAsType(source, R.id.forum_home_tv_exchange, "field 'tvExchange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling every field leaves the fragment with no references to these views once they are
    // unbound.
    target.rlBack = null;
    target.rlPosting = null;
    target.rlLabelSwitch = null;
    target.ivLabelSwitch = null;
    target.tvCommonlyUsedColumns = null;
    target.rlLabelTable = null;
    target.recyclerViewLabelTable = null;
    target.gvLabelTable = null;
    target.mPtrFrameLayout = null;
    target.mLoadMore = null;
    target.lvContent = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvWealth = null;
    target.tvCheckIn = null;
    target.tvExchange = null;

    // Cleared last, after the fields, so any later unbind call fails the check above.
    this.target = null;
  }
}
