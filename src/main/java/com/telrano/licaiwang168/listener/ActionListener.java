/*
 * Callbacks a data load reports to: its start, its finish, and a success result.
 */
package com.telrano.licaiwang168.listener;

public interface ActionListener {

  /**
   * 开始读取数据
   */
  void onStart();

  /**
   * 完成后
   */
  void onFinish();

  /**
   * 成功
   */
  void onSuccess(Object o);

}
