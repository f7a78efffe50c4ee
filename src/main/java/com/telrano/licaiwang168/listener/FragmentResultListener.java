package com.telrano.licaiwang168.listener;

import android.content.Intent;
import android.os.Bundle;

/**
 * A class with empty methods rather than an interface, so a subclass overrides only the callbacks
 * it needs and the rest do nothing.
 */
public class FragmentResultListener {

  /**
   * 回调Activity接口
   * @param result Activity回调的值
   */
  public void onActivityResult(int requestCode, int resultCode, Intent result) {

  }

  /**
   * 执行Fragment的更新
   */
  public void onFragmentUpdate() {

  }

  /**
   * 回调Fragment的接口
   * @param result Fragment内部结果集
   */
  public void onFragmentResult(Bundle result) {

  }
}
