/*
 * Assigns the six view fields of ForumCommentsFragment by looking up each id in the root view, and
 * fails with the quoted field name when a view is missing or has the wrong type. unbind sets those
 * fields and target to null. Because target is cleared, a second unbind throws
 * IllegalStateException, and the fragment must not touch these views afterward.
 */
package com.telrano.licaiwang168.content.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.telrano.licaiwang168.R;

public class ForumCommentsFragment_ViewBinding<T extends ForumCommentsFragment> implements Unbinder {
    protected T target;

    @UiThread
    public ForumCommentsFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The header ids are resolved inside this fragment's own root layout.
        target.rlBask = Utils.findRequiredViewAsType(source, R.id.head_rl_back, "field 'rlBask'", RelativeLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.head_txt_title, "field 'tvTitle'", TextView.class);
        target.tvPrompt = Utils.findRequiredViewAsType(source, R.id.forum_comments_tv_title, "field 'tvPrompt'", TextView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.forum_comments_et_content, "field 'etContent'", EditText.class);
        target.tvContentNum = Utils.findRequiredViewAsType(source, R.id.forum_comments_tv_content_num, "field 'tvContentNum'", TextView.class);
        target.btnComments = Utils.findRequiredViewAsType(source, R.id.forum_comments_btn_comments, "field 'btnComments'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Guards against unbinding twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlBask = null;
        target.tvTitle = null;
        target.tvPrompt = null;
        target.etContent = null;
        target.tvContentNum = null;
        target.btnComments = null;

        this.target = null;
    }
}
