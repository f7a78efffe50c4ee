/*
 * Receives a verification state; InvestmentConditionPresenter passes 1 or 2.
 */
package com.telrano.licaiwang168.content.huifu.view;

public interface ConditionView {
  void showVerifyResult(int VERIFY_STATE);
}
