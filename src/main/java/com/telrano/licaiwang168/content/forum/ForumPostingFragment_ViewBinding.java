/*
 * Connects ForumPostingFragment's eight view fields to the views with matching ids in a layout,
 * and clears them again. The constructor looks up each id in source, requires that it exists and
 * has the expected type, and assigns the field. unbind nulls the same fields and drops the target,
 * so a second unbind throws IllegalStateException.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumPostingFragment_ViewBinding<T extends ForumPostingFragment> implements Unbinder {
  /**
   * Set from construction until unbind, and null marks the binding as released.
   */
  protected T target;

  @UiThread
  public ForumPostingFragment_ViewBinding(T target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when a view is missing or has the wrong
    // type, so a bad layout fails here rather than at first use.
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.head_rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTheme = Utils.findRequiredViewAsType(source, R.id.forum_posting_tv_theme, "field 'tvTheme'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'tvTitle'", TextView.class);
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.forum_posting_et_title, "field 'etTitle'", EditText.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.forum_posting_tv_content, "field 'etContent'", EditText.class);
    target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.forum_posting_tv_content_num, "field 'tvContentNum'", TextView.class);
    target.gvImage = Utils.findRequiredViewAsType(source, R.id.forum_posting_gv_image, "field 'gvImage'", GridView.class);
    target.btnPosting = Utils.findRequiredViewAsType(source, R.id.forum_posting_btn_posting, "field 'btnPosting'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rlBack = null;
    target.tvTheme = null;
    target.tvTitle = null;
    target.etTitle = null;
    target.etContent = null;
    target.tvContentNum = null;
    target.gvImage = null;
    target.btnPosting = null;

    this.target = null;
  }
}
