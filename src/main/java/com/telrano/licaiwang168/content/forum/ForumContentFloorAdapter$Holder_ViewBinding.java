/*
 * Attaches each view field of a ForumContentFloorAdapter.Holder to its view in an inflated floor
 * row, and clears those fields again. The constructor looks up all eighteen ids under the given
 * source view and assigns them to the holder, so a row must be bound this way before the adapter
 * reads its fields. unbind nulls every field and then the stored target, so a second unbind call
 * fails.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.widget.CustomListView;
import com.telrano.licaiwang168.widget.CustomListView2;

public class ForumContentFloorAdapter$Holder_ViewBinding<T extends ForumContentFloorAdapter.Holder>
  implements Unbinder
{
  /**
   * This is the holder being filled. It stays set until unbind, and a null value here is how a
   * repeated unbind is detected.
   */
  protected T target;
  
  /**
   * Each lookup uses ButterKnife's Utils to find the id under source and cast it to the given
   * class. The quoted field name only appears in the error raised when a view is missing or has
   * another type, so a layout lacking any of these ids fails here rather than later in bindItem.
   */
  @UiThread
  public ForumContentFloorAdapter$Holder_ViewBinding(T target, View source)
  {
    this.target = target;
    target.ivTop = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_iv_top, "field 'ivTop'", ImageView.class);
    target.tvRepliesReward = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_replies_reward, "field 'tvRepliesReward'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_name, "field 'tvName'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_floor, "field 'tvFloor'", TextView.class);
    target.tvJustLookWriter = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_just_look_writer, "field 'tvJustLookWriter'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_time, "field 'tvTime'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_ll_content, "field 'llContent'", LinearLayout.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_ll_score, "field 'llScore'", LinearLayout.class);
    target.tvPeopleNum = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_score_people_num, "field 'tvPeopleNum'", TextView.class);
    target.tvExperience = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_score_experience, "field 'tvExperience'", TextView.class);
    target.tvWealth = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_score_wealth, "field 'tvWealth'", TextView.class);
    target.lvScore = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_lv_score, "field 'lvScore'", CustomListView2.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_comments, "field 'tvComments'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_reply, "field 'tvReply'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_tv_delete, "field 'tvDelete'", TextView.class);
    // The view field is typed as plain View, so the untyped lookup is used and no cast is needed.
    target.view = Utils.findRequiredView(source, R.id.item_forum_content_floor_view, "field 'view'");
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.item_forum_content_floor_lv_comments, "field 'lvComments'", CustomListView.class);
  }
  
  @Override
  @CallSuper
  public void unbind()
  {
    T target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target.ivTop = null;
    target.tvRepliesReward = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvFloor = null;
    target.tvJustLookWriter = null;
    target.tvTime = null;
    target.llContent = null;
    target.llScore = null;
    target.tvPeopleNum = null;
    target.tvExperience = null;
    target.tvWealth = null;
    target.lvScore = null;
    target.tvComments = null;
    target.tvReply = null;
    target.tvDelete = null;
    target.view = null;
    target.lvComments = null;
    // The target is cleared last, after its fields, so the null check above catches any later
    // call.
    this.target = null;
  }
}
