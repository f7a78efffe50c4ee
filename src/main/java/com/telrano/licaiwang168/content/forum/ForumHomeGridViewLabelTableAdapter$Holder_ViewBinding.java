/*
 * Fills the tvLabel field of one grid-cell holder from its row view and nulls that field on
 * unbind. The lookup throws if the id is missing or the view is not a TextView, and unbind throws
 * on a second call because it clears target.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumHomeGridViewLabelTableAdapter$Holder_ViewBinding<T extends ForumHomeGridViewLabelTableAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ForumHomeGridViewLabelTableAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    target.tvLabel = Utils.findRequiredViewAsType(source, R.id.item_forum_home_gridview_label_table_tv_label, "field 'tvLabel'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvLabel = null;

    this.target = null;
  }
}
