/*
 * Shows the daily check-in result for one forum uid. initData sets up the header and click
 * handlers, records today's year, month and day, and asks the presenter to load; the presenter
 * reports back through showLoading, hideLoading, onError and onLoadSuccess. A code-200 response
 * fills the wealth value, the reward prompt lines, the rule text, a calendar grid built from
 * today's date and the response's days, and an optional ad image. A fresh check-in also sends the
 * new wealth to the forum home fragment through KeyedStack, and tapping the no-network prompt
 * hides it and loads again.
 */
package com.telrano.licaiwang168.content.forum;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.telrano.licaiwang168.net.bean.respond.RespondForumCheckIn;
import com.telrano.licaiwang168.net.bean.respond.RespondForumCheckInData;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * 论坛- 签到页
 */

public class ForumCheckInFragment extends BaseFragment implements View.OnClickListener, ForumErrorListener {

  private static final String TAG = ForumCheckInFragment.class.getSimpleName();

  /**
   * Read from the arguments in initData ("" if absent) and reused for every reload.
   */
  private String uid; // 论坛uid

  private Unbinder unbinder;
  @BindView(R.id.head_rl_back)
  RelativeLayout rlBack;
  @BindView(R.id.head_txt_title)
  TextView tvTitle;
  @BindView(R.id.forum_check_in_tv_check_in_prompt)
  TextView tvCheckInPrompt;
  @BindView(R.id.forum_check_in_tv_wealth_value)
  TextView tvWealthValue;
  @BindView(R.id.forum_check_in_ll_prompt)
  LinearLayout llPrompt;
  @BindView(R.id.forum_check_in_tv_prompt_1)
  TextView tvPrompt1;
  @BindView(R.id.forum_check_in_tv_prompt_2)
  TextView tvPrompt2;
  @BindView(R.id.forum_check_in_tv_prompt_3)
  TextView tvPrompt3;
  @BindView(R.id.forum_check_in_tv_rule)
  TextView tvRule;
  @BindView(R.id.forum_check_in_ll_calendar_top)
  TextView tvCalendarTop;
  @BindView(R.id.forum_check_in_ll_calendar)
  LinearLayout llCalendar;
  @BindView(R.id.forum_check_in_gv_calendar)
  GridView gvCalendar;
  @BindView(R.id.forum_check_in_view_ad_placeholder)
  View adPlaceholder;
  @BindView(R.id.forum_check_in_iv_ad)
  ImageView ivAd;
  @BindView(R.id.forum_check_in_ll_no_network_prompt)
  LinearLayout llNoNetworkPrompt;
  private LoadingDialog loadingDialog;
  private int year; // 当前年
  private int month; // 当前月
  private int day; // 当前日
  private ForumPresenter presenter;
  private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
  /**
   * One listener instance per fragment, but the set of already-shown URLs it checks is static and
   * shared by all of them.
   */
  private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageListener = new FadeInImageListener();
  /**
   * Starts empty so tapping the ad does nothing until a response with a picture url sets it.
   */
  private String adUrl = ""; // 广告跳转的url
  private String adTitle; // 广告标题

  public static ForumCheckInFragment newInstance(String uid) {
    Bundle bundle = new Bundle();
    bundle.putString("uid", uid);
    ForumCheckInFragment fragment = new ForumCheckInFragment();
    fragment.setArguments(bundle);
    return fragment;
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = inflater.inflate(R.layout.fragment_forum_check_in, container, false);
    unbinder = ButterKnife.bind(this, root);
    return root;
  }

  @Override
  public void initData() {
    uid = getArguments().getString("uid", "");

    rlBack.setVisibility(View.VISIBLE);
    rlBack.setOnClickListener(this);
    tvTitle.setText("每日签到");
    tvTitle.setTextSize(17);
    tvCalendarTop.setOnClickListener(this);
    ivAd.setOnClickListener(this);
    llNoNetworkPrompt.setOnClickListener(this);

    // banner_default stands in while loading, for an empty url and on failure; images are cached
    // in memory and on disk.
    imageOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.banner_default)
        .showImageForEmptyUri(R.drawable.banner_default)
        .showImageOnFail(R.drawable.banner_default)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .considerExifParams(true)
        .build();

    // 获取当前日期
    Date date = new Date();
    // Pattern without zero padding; splitting on "-" yields year, month counted from 1, and day,
    // which are later handed to CheckInCalendarAdapter.
    SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d");
    String dates = format.format(date);
    year = Integer.parseInt(dates.split("-")[0]);
    month = Integer.parseInt(dates.split("-")[1]);
    day = Integer.parseInt(dates.split("-")[2]);

    // The dialog and presenter must exist before loadGroupPosts, because the presenter may call
    // showLoading right away.
    loadingDialog = new LoadingDialog(activity, R.style.loading);
    presenter = new ForumContentPresenter(this);
    presenter.loadGroupPosts(uid);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    unbinder.unbind();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.head_rl_back:
        activity.popBackStack();
        break;
      case R.id.forum_check_in_ll_calendar_top:
        // Toggles the calendar; any state other than GONE (including INVISIBLE) collapses it.
        if (llCalendar.getVisibility() == View.GONE) {
          llCalendar.setVisibility(View.VISIBLE);
        } else {
          llCalendar.setVisibility(View.GONE);
        }
        break;
      case R.id.forum_check_in_iv_ad:
        // Opens the ad page only when a response has set adUrl and StringUtil.isNull does not flag
        // it.
        if (!StringUtil.isNull(adUrl)) {
          activity.addFragment(ForumWebFragment2.newInstance(adUrl), TAG, true);
        }
        break;
      case R.id.forum_check_in_ll_no_network_prompt:
        llNoNetworkPrompt.setVisibility(View.GONE);
        // Retry: the prompt hides first, and onError shows it again if this load fails too.
        presenter.loadGroupPosts(uid);
        break;
    }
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
    // unbind sets the bound fields to null after onDestroyView, so an error arriving later skips
    // the view and only dismisses the dialog.
    if (llNoNetworkPrompt != null) {
      llNoNetworkPrompt.setVisibility(View.VISIBLE);
    }
    loadingDialog.dismiss();
  }

  @Override
  public void onLoadSuccess(Object data) {
    if (data instanceof RespondForumCheckIn) {
      RespondForumCheckIn respond = (RespondForumCheckIn) data;
      // Any other code only shows the server message as a toast and leaves the views unchanged.
      if (respond.getCode() == 200) { // 请求成功
        tvCheckInPrompt.setText("今日签到成功");
        RespondForumCheckInData checkInData = respond.getData();

        tvWealthValue.setText(checkInData.getNum());

        // When isCheckIn is true the detail prompts are hidden and the home fragment is not
        // notified; both happen only in the else branch.
        if (checkInData.isCheckIn()) {
          // 隐藏提示
          llPrompt.setVisibility(View.GONE);
        } else {
          llPrompt.setVisibility(View.VISIBLE);
          // For example, num "5" and n "2" give "• 获得5财富值（含额外奖励2财富值）" with 5 and 2 in blue.
          tvPrompt1.setText(buildPromptText("• 获得", checkInData.getNum(), "财富值（含额外奖励", checkInData.getN(), "财富值）"));
          // The second and third lines appear only when their leading text (getMessage, getJi) is
          // non-empty.
          if (StringUtil.isNull(checkInData.getMessage())) {
            tvPrompt2.setVisibility(View.GONE);
          } else {
            tvPrompt2.setVisibility(View.VISIBLE);
            tvPrompt2.setText(buildPromptText(checkInData.getMessage(), checkInData.getDay(), "天，额外奖励", checkInData.getWard(), "财富值"));
          }
          if (StringUtil.isNull(checkInData.getJi())) {
            tvPrompt3.setVisibility(View.GONE);
          } else {
            tvPrompt3.setVisibility(View.VISIBLE);
            tvPrompt3.setText(buildPromptText(checkInData.getJi(), checkInData.getLi(), "天，额外奖励", checkInData.getHu(), "财富值"));
          }


          // Sends type 2 and the new wealth to the listener registered under
          // ForumHomeFragment.TAG, if one is present.
          FragmentResultListener listener = KeyedStack.getInstance().get(ForumHomeFragment.TAG);
          if (listener != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", 2);
            bundle.putString("wealth", checkInData.getNum());
            listener.onFragmentResult(bundle);
          }
        }
        tvRule.setText(checkInData.getContent());

        // A new adapter is built on every successful load, using the date captured in initData
        // rather than the time of this response.
        CheckInCalendarAdapter adapter = new CheckInCalendarAdapter(activity, activity.getResources(), year, month, day, respond.getDays());
        gvCalendar.setAdapter(adapter);

        if (StringUtil.isNull(checkInData.getPurl())) {
          adPlaceholder.setVisibility(View.GONE);
          ivAd.setVisibility(View.GONE);
        } else {
          adPlaceholder.setVisibility(View.VISIBLE);
          ivAd.setVisibility(View.VISIBLE);
          // The tap target comes from getUrl, while the picture itself comes from getPurl.
          adUrl = checkInData.getUrl();
          adTitle = checkInData.getTitle();
          com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(checkInData.getPurl(), ivAd, imageOptions, imageListener);
        }
      } else {
        ToastUtils.showToast(respond.getMsg());
      }
    }
  }

  /**
   * 构建提示文本
   *
   * @param text1 普通文本1
   * @param text2 高亮文本2
   * @param text3 普通文本3
   * @param text4 高亮文本4
   * @param text5 普通文本5
   * @return Spanned类型文本
   */
  private Spanned buildPromptText(String text1, String text2, String text3, String text4, String text5) {
    // Joins five pieces and wraps the 2nd and 4th in a blue font tag before Html.fromHtml. The
    // pieces are not escaped, so markup inside them is parsed as HTML.
    StringBuffer sb = new StringBuffer();
    sb.append(text1);
    sb.append("<font color=\"#2692fd\">").append(text2).append("</font>");
    sb.append(text3);
    sb.append("<font color=\"#2692fd\">").append(text4).append("</font>");
    sb.append(text5);
    return Html.fromHtml(sb.toString());
  }

  /**
   * 图片加载监听器
   */
  private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {

    /**
     * Static and synchronized, so the list is shared by every listener instance and guarded for
     * access from several threads.
     */
    static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
      if (loadedImage != null) {
        ImageView imageView = (ImageView) view;
        // Fades in over 500 ms only on the first successful load of a URI; later loads of the same
        // URI show without animation.
        boolean firstDisplay = !displayedUrls.contains(imageUri);
        if (firstDisplay) {
          com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500); // 图片淡入
          displayedUrls.add(imageUri);
        }
      }
    }
  }
}
