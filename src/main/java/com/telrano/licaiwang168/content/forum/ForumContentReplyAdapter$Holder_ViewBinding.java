/*
 * Binds the three views of one reply row onto a ForumContentReplyAdapter.Holder and clears them
 * again; the constructor finds each view by id in the row's view, and unbind nulls the same fields
 * and throws if called twice.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumContentReplyAdapter$Holder_ViewBinding<T extends ForumContentReplyAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ForumContentReplyAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout lacks the id or holds a different
    // view class.
    target.llItemArea = Utils.findRequiredViewAsType(source, R.id.item_forum_content_comment_reply_ll, "field 'llItemArea'", LinearLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_forum_content_comment_reply_tv_content, "field 'tvContent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_forum_content_comment_reply_tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llItemArea = null;
    target.tvContent = null;
    target.tvTime = null;
  }
}
