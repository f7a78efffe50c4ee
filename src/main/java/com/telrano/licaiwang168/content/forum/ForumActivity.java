/*
 * Hosts the forum screens. The static starters pack a "bundle" extra holding an int type and,
 * usually, a url. initData reads that extra back and adds either the forum web fragment (type 2)
 * or the forum home fragment (any other type) as the first, non-back-stacked fragment. Activity
 * results are passed on to the most recently pushed listener in KeyedStack, so fragments can
 * receive them.
 */
package com.telrano.licaiwang168.content.forum;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.telrano.licaiwang168.KeyedStack;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseActivity;
import com.telrano.licaiwang168.listener.FragmentResultListener;

/**
 * 论坛Activity
 */

public class ForumActivity extends BaseActivity {

  @Override
  protected void initView(Bundle savedInstanceState) {
    setContentView(R.layout.activity_forum);
  }

  @Override
  protected void initData() {
    Bundle bundle = getIntent().getBundleExtra("bundle");
    // Requires the activity to have been started with the "bundle" extra, as the starters below
    // do; a missing type reads as 0 and lands in the home branch.
    if (bundle.getInt("type", 0) == 2) { // 类型为网页
      ForumWebFragment2 fragment = ForumWebFragment2.newInstance(bundle.getString("url"));
      addFragment(fragment, false);
    } else { // 类型为论坛首页
      ForumHomeFragment fragment = ForumHomeFragment.newInstance(bundle.getString("url"));
      addFragment(fragment, false);
    }
  }

  /**
   * 启动论坛首页
   *
   * @param context
   * @param url
   */
  public static void startForumHome(Context context, String url) {
    Intent intent = new Intent(context, ForumActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    bundle.putString("url", url);
    intent.putExtra("bundle", bundle);
    context.startActivity(intent);
  }

  /**
   * 启动论坛内的网页
   *
   * @param context
   * @param url
   */
  public static void startForumWeb(Context context, String url, boolean jumpFinish) {
    Intent intent = new Intent(context, ForumActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("type", 2);
    bundle.putString("url", url);
    intent.putExtra("bundle", bundle);
    if (jumpFinish) {
      // setFlags replaces every flag on the intent, so when jumpFinish is true the intent carries
      // only FLAG_ACTIVITY_NEW_TASK.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  /**
   * 启动论坛首页
   *
   * @param context
   */
  public static void startForum(Context context) {
    Intent intent = new Intent(context, ForumActivity.class);
    Bundle bundle = new Bundle();
    bundle.putInt("type", 1);
    // No url is stored, so initData hands null from getString to ForumHomeFragment.newInstance.
    intent.putExtra("bundle", bundle);
    context.startActivity(intent);
  }

  @Override
  protected int getContentAreaId() {
    // Container id for the fragments added in initData.
    return R.id.forum_fl_body;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Only the last listener pushed onto KeyedStack hears the result; if the stack holds none, the
    // result is dropped after the super call.
    FragmentResultListener listener = KeyedStack.getInstance().getLast();
    if (listener != null) {
      listener.onActivityResult(requestCode, resultCode, data);
    }
  }
}
