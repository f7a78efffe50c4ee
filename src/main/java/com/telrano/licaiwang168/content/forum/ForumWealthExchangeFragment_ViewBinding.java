/*
 * Binds the fragment's four annotated view fields by looking each one up by id in the inflated
 * layout. The constructor fills them in, and unbind sets them back to null and drops the target.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumWealthExchangeFragment_ViewBinding<T extends ForumWealthExchangeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ForumWealthExchangeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is absent or the view has another type, naming the field in the message.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.head_rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'tvTitle'", TextView.class);
    target.lvContent = Utils.findRequiredViewAsType(source, R.id.forum_wealth_exchange_lv_content, "field 'lvContent'", ListView.class);
    target.llNoNetworkPrompt = Utils.findRequiredViewAsType(source, R.id.forum_wealth_exchange_ll_no_network_prompt, "field 'llNoNetworkPrompt'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here, because the target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTitle = null;
    target.lvContent = null;
    target.llNoNetworkPrompt = null;

    this.target = null;
  }
}
