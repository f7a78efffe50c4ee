/*
 * Binds the six views of one vote option row onto a ForumContentVoteAdapter.Holder and clears them
 * in unbind. The constructor looks each view up by id in the row view. unbind drops the target
 * first, so a second call throws IllegalStateException.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumContentVoteAdapter$Holder_ViewBinding<T extends ForumContentVoteAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ForumContentVoteAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // The layout must hold a CheckBox under this id; a missing id or a view of another class makes
    // the lookup throw with the quoted field name.
    target.checkBox_title = Utils.findRequiredViewAsType(source, R.id.item_forum_content_vote_check, "field 'checkBox_title'", CheckBox.class);
    // The progress area, the bar and both percentage labels must exist even in rows that never
    // show progress, because binding requires every id.
    target.llProgressArea = Utils.findRequiredViewAsType(source, R.id.item_forum_content_vote_ll_progress_area, "field 'llProgressArea'", LinearLayout.class);
    target.rlProgress = Utils.findRequiredViewAsType(source, R.id.item_forum_content_vote_rl_progress, "field 'rlProgress'", RelativeLayout.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.item_forum_content_vote_tv_num, "field 'tvNum'", TextView.class);
    target.tvProgress1 = Utils.findRequiredViewAsType(source, R.id.item_forum_content_vote_tv_progress_1, "field 'tvProgress1'", TextView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.item_forum_content_vote_tv_progress, "field 'tvProgress'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox_title = null;
    target.llProgressArea = null;
    target.rlProgress = null;
    target.tvNum = null;
    target.tvProgress1 = null;
    target.tvProgress = null;
  }
}
