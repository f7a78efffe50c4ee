/*
 * Connects ForumCheckInFragment's annotated view fields to the views inside a root layout, and
 * clears them again. The constructor looks up each id in source and stores the view in the
 * matching field of target, cast to that field's type. findRequiredViewAsType and findRequiredView
 * fail with an exception naming the quoted field when the view is missing or has the wrong type.
 * unbind sets every one of those fields to null and then drops target, so the fragment must not
 * touch its views after unbinding.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumCheckInFragment_ViewBinding<T extends ForumCheckInFragment> implements Unbinder {
    /**
     * Non-null while bound; null marks the binding as already cleared.
     */
    protected T target;

    @UiThread
    public ForumCheckInFragment_ViewBinding(T target, View source) {
        this.target = target;

        // Header ids head_rl_back and head_txt_title are looked up in this fragment's own root, so
        // they resolve to this page's header only.
        target.rlBack = Utils.findRequiredViewAsType(source, R.id.head_rl_back, "field 'rlBack'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'tvTitle'", TextView.class);
        target.tvCheckInPrompt = Utils.findRequiredViewAsType(source, R.id.forum_check_in_tv_check_in_prompt, "field 'tvCheckInPrompt'", TextView.class);
        target.tvWealthValue = Utils.findRequiredViewAsType(source, R.id.forum_check_in_tv_wealth_value, "field 'tvWealthValue'", TextView.class);
        target.llPrompt = Utils.findRequiredViewAsType(source, R.id.forum_check_in_ll_prompt, "field 'llPrompt'", LinearLayout.class);
        target.tvPrompt1 = Utils.findRequiredViewAsType(source, R.id.forum_check_in_tv_prompt_1, "field 'tvPrompt1'", TextView.class);
        target.tvPrompt2 = Utils.findRequiredViewAsType(source, R.id.forum_check_in_tv_prompt_2, "field 'tvPrompt2'", TextView.class);
        target.tvPrompt3 = Utils.findRequiredViewAsType(source, R.id.forum_check_in_tv_prompt_3, "field 'tvPrompt3'", TextView.class);
        target.tvRule = Utils.findRequiredViewAsType(source, R.id.forum_check_in_tv_rule, "field 'tvRule'", TextView.class);
        // The view is looked up by its id and stored as a TextView, the type the fragment's field
        // declares.
        target.tvCalendarTop = Utils.findRequiredViewAsType(source, R.id.forum_check_in_ll_calendar_top, "field 'tvCalendarTop'", TextView.class);
        target.llCalendar = Utils.findRequiredViewAsType(source, R.id.forum_check_in_ll_calendar, "field 'llCalendar'", LinearLayout.class);
        target.gvCalendar = Utils.findRequiredViewAsType(source, R.id.forum_check_in_gv_calendar, "field 'gvCalendar'", GridView.class);
        // findRequiredView with no cast, since adPlaceholder is declared as a plain View.
        target.adPlaceholder = Utils.findRequiredView(source, R.id.forum_check_in_view_ad_placeholder, "field 'adPlaceholder'");
        target.ivAd = Utils.findRequiredViewAsType(source, R.id.forum_check_in_iv_ad, "field 'ivAd'", ImageView.class);
        target.llNoNetworkPrompt = Utils.findRequiredViewAsType(source, R.id.forum_check_in_ll_no_network_prompt, "field 'llNoNetworkPrompt'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlBack = null;
        target.tvTitle = null;
        target.tvCheckInPrompt = null;
        target.tvWealthValue = null;
        target.llPrompt = null;
        target.tvPrompt1 = null;
        target.tvPrompt2 = null;
        target.tvPrompt3 = null;
        target.tvRule = null;
        target.tvCalendarTop = null;
        target.llCalendar = null;
        target.gvCalendar = null;
        target.adPlaceholder = null;
        target.ivAd = null;
        target.llNoNetworkPrompt = null;

        // Cleared last, so a repeated call hits the guard above.
        this.target = null;
    }
}
