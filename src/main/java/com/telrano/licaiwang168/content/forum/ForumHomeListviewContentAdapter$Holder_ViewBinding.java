/*
 * Fills the eleven view fields of one forum post row holder from its row view and nulls them on
 * unbind. The fields cover the avatar, the author, the time, the view and reply counts, three
 * badge icons, the title, the body and the picture. The adapter's bindItem writes into these
 * fields, so they must be bound before a row is bound to a post. Each lookup is required and
 * throws, naming the field, if the id is missing or has the wrong class. unbind clears target
 * last, so calling it a second time throws.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumHomeListviewContentAdapter$Holder_ViewBinding<T extends ForumHomeListviewContentAdapter.Holder> implements Unbinder {
  protected T target;

  @UiThread
  public ForumHomeListviewContentAdapter$Holder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup searches under the row's root view; the ids must all be present in the post row
    // layout.
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_forum_home_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_forum_home_tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_forum_home_tv_time, "field 'tvTime'", TextView.class);
    target.tvBrowseNum = Utils.findRequiredViewAsType(source, R.id.item_forum_home_tv_browse_num, "field 'tvBrowseNum'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.item_forum_home_tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.ivEssence = Utils.findRequiredViewAsType(source, R.id.item_forum_home_iv_essence, "field 'ivEssence'", ImageView.class);
    target.ivVote = Utils.findRequiredViewAsType(source, R.id.item_forum_home_iv_vote, "field 'ivVote'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.item_forum_home_iv_lock, "field 'ivLock'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.item_forum_home_tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.item_forum_home_tv_content, "field 'tvContent'", TextView.class);
    target.ivPic = Utils.findRequiredViewAsType(source, R.id.item_forum_home_iv_pic, "field 'ivPic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means this binding was already cleared, so the call fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Dropping each view reference lets the holder outlive its row without keeping the views.
    target.ivAvatar = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvBrowseNum = null;
    target.tvCommentNum = null;
    target.ivEssence = null;
    target.ivVote = null;
    target.ivLock = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.ivPic = null;

    // Done after the fields so that the check above catches any later call.
    this.target = null;
  }
}
