/*
 * Binds the forum post screen's views onto the fields of a ForumContentFragment, and releases them
 * again. The constructor looks up each view by resource id inside the given source view and
 * assigns it straight to a fragment field, so those fields must be visible to this class in the
 * same package. unbind clears the same fields and drops the target, and a second call throws. The
 * pair therefore runs once per construction: bind when the view exists, unbind when it is torn
 * down.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.widget.CustomListView2;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * T is generic so a subclass of ForumContentFragment can be bound with the same code; every field
 * written here is declared on ForumContentFragment itself.
 */
public class ForumContentFragment_ViewBinding<T extends ForumContentFragment> implements Unbinder {
  /**
   * Holds the bound fragment until unbind and is null afterwards, which is how unbind detects a
   * repeated call.
   */
  protected T target;

  /**
   * Must run on the UI thread, and source must be a root view that contains every id listed below.
   * Each lookup fails fast with an exception naming the field given as the third argument if the
   * id is missing or the view is of another class. A layout change that drops or retypes one of
   * these views therefore breaks here, rather than later with a null field.
   */
  @UiThread
  public ForumContentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.rlBack = Utils.findRequiredViewAsType(source, R.id.forum_content_head_rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.forum_content_head_tv_title, "field 'tvTitle'", TextView.class);
    target.rlPosting = Utils.findRequiredViewAsType(source, R.id.forum_content_head_rl_posting, "field 'rlPosting'", RelativeLayout.class);
    target.rlShare = Utils.findRequiredViewAsType(source, R.id.forum_content_head_rl_share, "field 'rlShare'", RelativeLayout.class);
    // The pull-to-refresh frame from the in.srain.cube library is bound by its concrete class, so
    // the layout must use that exact type or a subclass of it.
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.forum_content_ptr_frame, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.svContent = Utils.findRequiredViewAsType(source, R.id.forum_content_scrollview, "field 'svContent'", ScrollView.class);
    target.llContentArea = Utils.findRequiredViewAsType(source, R.id.forum_content_ll_content_area, "field 'llContentArea'", LinearLayout.class);
    target.tvContentTitle = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_title, "field 'tvContentTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.forum_content_iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_name, "field 'tvName'", TextView.class);
    target.tvFloor = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_floor, "field 'tvFloor'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_time, "field 'tvTime'", TextView.class);
    target.tvJustLookLandlord = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_just_look_landlord, "field 'tvJustLookLandlord'", TextView.class);
    target.llContent = Utils.findRequiredViewAsType(source, R.id.forum_content_ll_content, "field 'llContent'", LinearLayout.class);
    target.llScore = Utils.findRequiredViewAsType(source, R.id.forum_content_comment_ll_score, "field 'llScore'", LinearLayout.class);
    // Several list fields (lvScore, lvComments, lvVoteContent, lvReply) require CustomListView2,
    // while lvPageSelect below accepts any ListView.
    target.lvScore = Utils.findRequiredViewAsType(source, R.id.forum_content_comment_lv_score, "field 'lvScore'", CustomListView2.class);
    target.tvComments = Utils.findRequiredViewAsType(source, R.id.forum_content_comment_tv_comments, "field 'tvComments'", TextView.class);
    target.tvReply = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_reply, "field 'tvReply'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_delete, "field 'tvDelete'", TextView.class);
    // Bound with findRequiredView rather than the typed variant, so replyLine is a plain View and
    // any view class in the layout satisfies it.
    target.replyLine = Utils.findRequiredView(source, R.id.forum_content_view, "field 'replyLine'");
    target.lvComments = Utils.findRequiredViewAsType(source, R.id.forum_content_lv_comments, "field 'lvComments'", CustomListView2.class);
    target.rlVote = Utils.findRequiredViewAsType(source, R.id.forum_content_rl_vote, "field 'rlVote'", RelativeLayout.class);
    target.tvVoteType = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_vote_type, "field 'tvVoteType'", TextView.class);
    target.tvVotePeopleNum = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_vote_people_num, "field 'tvVotePeopleNum'", TextView.class);
    target.lvVoteContent = Utils.findRequiredViewAsType(source, R.id.forum_content_lv_vote_content, "field 'lvVoteContent'", CustomListView2.class);
    // This id name carries a doubled forum prefix and must match the layout's id exactly as
    // written.
    target.tvVoteSubmit = Utils.findRequiredViewAsType(source, R.id.forum_forum_content_tv_vote_submit, "field 'tvVoteSubmit'", TextView.class);
    target.tvVotePrompt = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_vote_prompt, "field 'tvVotePrompt'", TextView.class);
    target.lvReply = Utils.findRequiredViewAsType(source, R.id.forum_content_lv_reply, "field 'lvReply'", CustomListView2.class);
    target.tvPreviousPage = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_previous_page, "field 'tvPreviousPage'", TextView.class);
    target.tvPage = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_page_text, "field 'tvPage'", TextView.class);
    target.tvNextPage = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_next_page, "field 'tvNextPage'", TextView.class);
    target.rlPageSelect = Utils.findRequiredViewAsType(source, R.id.forum_content_rl_page_select, "field 'rlPageSelect'", RelativeLayout.class);
    target.rlPageSelectArea = Utils.findRequiredViewAsType(source, R.id.forum_content_rl_page_select_area, "field 'rlPageSelectArea'", RelativeLayout.class);
    target.lvPageSelect = Utils.findRequiredViewAsType(source, R.id.forum_content_lv_page_select, "field 'lvPageSelect'", ListView.class);
    target.tvFirstPage = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_first_page, "field 'tvFirstPage'", TextView.class);
    target.tvLastPage = Utils.findRequiredViewAsType(source, R.id.forum_content_tv_last_page, "field 'tvLastPage'", TextView.class);
    target.llReply = Utils.findRequiredViewAsType(source, R.id.forum_content_ll_reply, "field 'llReply'", LinearLayout.class);
    target.llPageSelect = Utils.findRequiredViewAsType(source, R.id.forum_content_ll_page_select, "field 'llPageSelect'", LinearLayout.class);
    target.llStickTop = Utils.findRequiredViewAsType(source, R.id.forum_content_ll_stick_top, "field 'llStickTop'", LinearLayout.class);
  }

  /**
   * Annotated CallSuper, so any subclass that overrides unbind has to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing anything, so the binding
    // is marked cleared before the fragment fields are reset.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets every field set in the constructor so the fragment holds no views after its view is
    // gone; a field added to the constructor needs a matching line here.
    target.rlBack = null;
    target.tvTitle = null;
    target.rlPosting = null;
    target.rlShare = null;
    target.ptrClassicFrameLayout = null;
    target.svContent = null;
    target.llContentArea = null;
    target.tvContentTitle = null;
    target.ivAvatar = null;
    target.tvName = null;
    target.tvFloor = null;
    target.tvTime = null;
    target.tvJustLookLandlord = null;
    target.llContent = null;
    target.llScore = null;
    target.lvScore = null;
    target.tvComments = null;
    target.tvReply = null;
    target.tvDelete = null;
    target.replyLine = null;
    target.lvComments = null;
    target.rlVote = null;
    target.tvVoteType = null;
    target.tvVotePeopleNum = null;
    target.lvVoteContent = null;
    target.tvVoteSubmit = null;
    target.tvVotePrompt = null;
    target.lvReply = null;
    target.tvPreviousPage = null;
    target.tvPage = null;
    target.tvNextPage = null;
    target.rlPageSelect = null;
    target.rlPageSelectArea = null;
    target.lvPageSelect = null;
    target.tvFirstPage = null;
    target.tvLastPage = null;
    target.llReply = null;
    target.llPageSelect = null;
    target.llStickTop = null;
  }
}
