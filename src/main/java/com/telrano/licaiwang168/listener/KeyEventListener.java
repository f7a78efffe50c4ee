package com.telrano.licaiwang168.listener;

import android.view.KeyEvent;

/**
 * 监听手机中Back Key事件的监听器.
 */
public class KeyEventListener {

  /**
   * Key事件
   * @param keyCode Key事件代码
   * @param event Key事件
   */
  public void onKeyEvent(int keyCode, KeyEvent event) {}

  /**
   * 取消
   */
  public void onCancel() {}
}
