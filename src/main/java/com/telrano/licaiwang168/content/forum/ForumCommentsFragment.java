/*
 * Lets the user write a short review of one post and submit it. initData reads the position, post,
 * thread and author ids and a prompt from the arguments, wires the header and submit button, and
 * limits the input to maxLength bytes through a TextWatcher. Submitting non-blank text goes to the
 * presenter. On code 200, its success callback sends the new comment to the listener registered
 * under ForumContentFragment.TAG through KeyedStack, then leaves the page.
 */
package com.telrano.licaiwang168.content.forum;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.forum.presenter.ForumContentPresenter;
import com.telrano.licaiwang168.content.forum.presenter.ForumPresenter;
import com.telrano.licaiwang168.content.forum.view.ForumErrorListener;
import com.telrano.licaiwang168.listener.FragmentResultListener;
import com.telrano.licaiwang168.net.bean.respond.RespondForumContentFloorReply;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * 论坛 - 评论页
 */

public class ForumCommentsFragment extends BaseFragment implements View.OnClickListener, ForumErrorListener {

  @BindView(R.id.head_rl_back)
  RelativeLayout rlBask;
  @BindView(R.id.head_txt_title)
  TextView tvTitle;
  @BindView(R.id.forum_comments_tv_title)
  TextView tvPrompt;
  @BindView(R.id.forum_comments_et_content)
  EditText etContent;
  @BindView(R.id.forum_comments_tv_content_num)
  TextView tvContentNum;
  @BindView(R.id.forum_comments_btn_comments)
  Button btnComments;
  Unbinder unbinder = null;
  private LoadingDialog loadingDialog = null;

  /**
   * -1 when the argument is missing; sent back unchanged so the receiving fragment can find the
   * reviewed item.
   */
  private int position = -1; // 被点评的内容位置

  private ForumPresenter presenter;

  private String postId;
  private String threadId;
  /**
   * Falls back to "0" both here and when the argument is absent.
   */
  private String authorId = "0";
  private String prompt; // 提示

  public static ForumCommentsFragment newInstance(int position, String postId, String threadId, String authorId, String prompt) {
    Bundle bundle = new Bundle();
    bundle.putInt("position", position);
    bundle.putString("pid", postId);
    bundle.putString("tid", threadId);
    bundle.putString("authorid", authorId);
    bundle.putString("prompt", prompt);
    ForumCommentsFragment fragment = new ForumCommentsFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_forum_comments, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  /**
   * The limit counts bytes, not characters; as a field initializer it is set before initData
   * builds the "0 / 200" counter.
   */
  private int maxLength = 200; // 最大输入字节数

  @Override
  public void initData() {
    position = getArguments().getInt("position", -1);
    postId = getArguments().getString("pid", "");
    threadId = getArguments().getString("tid", "");
    authorId = getArguments().getString("authorid", "0");
    prompt = getArguments().getString("prompt", "");
    tvTitle.setText("点评");
    rlBask.setVisibility(View.VISIBLE);
    rlBask.setOnClickListener(this);
    btnComments.setOnClickListener(this);
    tvPrompt.setText(prompt);
    tvContentNum.setText("0 / " + maxLength);
    etContent.addTextChangedListener(new TextWatcher() {
      private CharSequence input;
      private int selectionStart;
      private int selectionEnd;

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps the current text so afterTextChanged can measure it.
        input = s;
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Counts bytes in the platform default charset (UTF-8 on Android), so each Chinese
        // character counts as 3: 66 of them read "198 / 200" and a 67th makes 201.
        tvContentNum.setText(s.toString().getBytes().length + " / " + maxLength);
        selectionStart = etContent.getSelectionStart();
        selectionEnd = etContent.getSelectionEnd();
        // Over the limit, one character before the cursor is deleted and the cursor moves back one
        // place; the text is then set again.
        if (input.toString().getBytes().length > maxLength) {
          s.delete(selectionStart - 1, selectionEnd);
          int tempSelection = selectionStart - 1;
          // setText runs this watcher again, which refreshes the counter for the shortened text
          // and trims once more if it is still too long.
          etContent.setText(s);
          etContent.setSelection(tempSelection);
          ToastUtils.showToast("最多只能输入" + maxLength + "字");
        }
      }
    });

    loadingDialog = new LoadingDialog(activity, R.style.loading);
    presenter = new ForumContentPresenter(this);
  }

  @Override
  public void onStart() {
    super.onStart();
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Bound fields become null here, so view access must stop after this point.
    unbinder.unbind();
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
    // Only shows a generic toast and logs the throwable; the entered text stays so the user can
    // resubmit.
    ToastUtils.showToast("数据出错，请检查网络");
    Log.i("content", e.toString());
    loadingDialog.dismiss();
  }

  @Override
  public void onLoadSuccess(Object data) {
    if (data instanceof RespondForumContentFloorReply) {
      RespondForumContentFloorReply reply = (RespondForumContentFloorReply) data;
      // On 200 the reply's author, author id, comment, date line and id go back with type 2 and
      // the original position, then the page pops; the server message is toasted either way.
      if (reply.getCode() == 200) {
        FragmentResultListener listener = KeyedStack.getInstance().get(ForumContentFragment.TAG);
        if (listener != null) {
          Bundle bundle = new Bundle();
          bundle.putInt("type", 2);
          bundle.putInt("position", position);
          bundle.putString("author", reply.getData().getAuthor());
          bundle.putString("author_id", reply.getData().getAuthorid());
          bundle.putString("comment", reply.getData().getComment());
          bundle.putLong("date_line", reply.getData().getDateline());
          bundle.putString("id", reply.getData().getId());
          listener.onFragmentResult(bundle);
        }
        activity.popBackStack();
      }
      ToastUtils.showToast(reply.getMsg());
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_rl_back:
        activity.popBackStack();
        break;
      case R.id.forum_comments_btn_comments:
        // The text is trimmed, so input made only of whitespace counts as empty and is not sent.
        String content = etContent.getText().toString().trim();
        if (StringUtil.isNull(content)) {
          ToastUtils.showToast("点评内容不能为空");
        } else {
          // Sends the post, thread and author ids from the arguments together with the trimmed
          // text; the result comes back through onLoadSuccess or onError.
          presenter.submitReport(postId, threadId, authorId, content);
        }
        break;
    }
  }
}
