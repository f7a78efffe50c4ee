/*
 * Fills the tv field of one page-selection row holder from its row view and nulls it on unbind.
 * The lookup throws if the id is missing or is not a TextView, and a second unbind throws because
 * target is already null.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumPageSelectAdapter$Holder_ViewBinding<T extends ForumPageSelectAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ForumPageSelectAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.tv = Utils.findRequiredViewAsType(source, R.id.item_forum_page_select_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv = null;

    this.target = null;
  }
}
