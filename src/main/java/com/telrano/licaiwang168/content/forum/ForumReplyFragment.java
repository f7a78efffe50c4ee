/*
 * Lets the user post a reply floor under a forum thread, optionally quoting a floor. newInstance
 * packs the ids, subject and quote into arguments, and initData reads them back. initData also
 * fills the header and prompt and creates the loading dialog and a ForumContentPresenter that
 * reports to this fragment. Pressing submit builds the message and hands it to the presenter,
 * which answers through showLoading, hideLoading, onError and onLoadSuccess. A 200 answer tells
 * the thread page, found in KeyedStack, to reload, and closes this page.
 */
package com.telrano.licaiwang168.content.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.forum.presenter.ForumContentPresenter;
import com.telrano.licaiwang168.content.forum.presenter.ForumPresenter;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumAddFloor;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.util.ArrayList;

/**
 * 论坛 - 回复页：在帖子末尾加一层，可引用某一层
 */

public class ForumReplyFragment extends BaseFragment implements View.OnClickListener, ForumErrorListener {

  private View rlBack;
  private TextView tvTitle;
  private TextView tvPrompt;
  private EditText etContent;
  /**
   * Created in initData; showLoading, hideLoading and onError call it without a null check, so
   * they need initData to have run first.
   */
  private LoadingDialog loadingDialog = null;

  private ForumPresenter presenter;

  /**
   * Read from the arguments in initData and passed unchanged to the presenter on submit.
   */
  private String postId;
  private String forumId;
  private String threadId;
  /**
   * The quoted floor ("引用：..."), empty when replying to the thread itself.
   */
  private String quote;

  /**
   * postId is the floor replied to, "0" for the thread itself.
   */
  public static ForumReplyFragment newInstance(String postId, String forumId, String threadId, String subject, String quote) {
    // The keys written here are the ones initData reads back; subject is only used for the prompt
    // line.
    Bundle bundle = new Bundle();
    bundle.putString("pid", postId);
    bundle.putString("fid", forumId);
    bundle.putString("tid", threadId);
    bundle.putString("subject", subject);
    bundle.putString("quote", quote);
    ForumReplyFragment fragment = new ForumReplyFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // The comment page's layout: a header, a prompt line, the text box and a submit button.
    View root = inflater.inflate(R.layout.fragment_forum_comments, container, false);
    rlBack = root.findViewById(R.id.head_rl_back);
    tvTitle = (TextView) root.findViewById(R.id.head_txt_title);
    tvPrompt = (TextView) root.findViewById(R.id.forum_comments_tv_title);
    etContent = (EditText) root.findViewById(R.id.forum_comments_et_content);
    root.findViewById(R.id.forum_comments_btn_comments).setOnClickListener(this);
    return root;
  }

  @Override
  public void initData() {
    // A missing pid falls back to "0", the thread itself; missing fid, tid and quote become empty
    // strings.
    postId = getArguments().getString("pid", "0");
    forumId = getArguments().getString("fid", "");
    threadId = getArguments().getString("tid", "");
    quote = getArguments().getString("quote", "");
    tvTitle.setText("回复");
    rlBack.setVisibility(View.VISIBLE);
    rlBack.setOnClickListener(this);
    // The quote is shown when there is one, otherwise the thread's subject.
    if (StringUtil.isNull(quote)) {
      tvPrompt.setText("标题：" + getArguments().getString("subject", ""));
    } else {
      tvPrompt.setText(quote);
    }

    loadingDialog = new LoadingDialog(activity, R.style.loading);
    // Passing this makes the fragment the presenter's listener for loading, errors and results.
    presenter = new ForumContentPresenter(this);
  }

  @Override
  public void showLoading() {
    loadingDialog.show();
  }

  @Override
  public void hideLoading() {
    loadingDialog.dismiss();
  }

  @Override
  public void onError(Throwable e) {
    // The dialog is dismissed here as well, so a failed submit does not leave it showing.
    ToastUtils.showToast("数据出错，请检查网络");
    Log.i("content", e.toString());
    loadingDialog.dismiss();
  }

  @Override
  public void onLoadSuccess(Object data) {
    // Any other data type is ignored.
    if (data instanceof RespondForumAddFloor) {
      RespondForumAddFloor floor = (RespondForumAddFloor) data;
      // On 200 ForumContentFragment reloads the floors (type 1) and scrolls to the bottom, then
      // this page closes.
      if (floor.getCode() == 200) {
        FragmentResultListener listener = KeyedStack.getInstance().get(ForumContentFragment.TAG);
        if (listener != null) {
          Bundle bundle = new Bundle();
          bundle.putInt("type", 1);
          listener.onFragmentResult(bundle);
        }
        activity.popBackStack();
      }
      // The server's message is toasted for every code, so an answer other than 200 keeps the page
      // open with that text.
      ToastUtils.showToast(floor.getMsg());
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_rl_back:
        activity.popBackStack();
        break;
      case R.id.forum_comments_btn_comments:
        // Whitespace-only input is rejected. A quote goes first, on its own line.
        String content = etContent.getText().toString().trim();
        if (StringUtil.isNull(content)) {
          ToastUtils.showToast("回复内容不能为空");
        } else {
          // Example: quote "引用：abc" and input "hi" send "引用：abc\nhi"; with no quote only "hi" is
          // sent.
          String message = StringUtil.isNull(quote) ? content : quote + "\n" + content;
          // Goes to addFloor(pid, fid, tid, message) with no images.
          presenter.publishThreadWithImages(postId, forumId, threadId, message, new ArrayList<String>());
        }
        break;
    }
  }
}
