/*
 * Chooses which prompt a ConditionView shows from stored user flags: state 1 when the real-name
 * status is set, otherwise state 2 only when the stored bank-card count is 0.
 */
package com.telrano.licaiwang168.content.huifu.presenter;

import android.util.Log;

import com.telrano.licaiwang168.content.huifu.view.ConditionView;
import com.telrano.licaiwang168.util.SharedPreferenceUtil;

public class InvestmentConditionPresenter extends NameVerifiedPresenter {

  private ConditionView view;

  public InvestmentConditionPresenter(ConditionView view) {
    this.view = view;
  }

  @Override
  public void checkConditions() {
    // 先验证实名认证，再看银行是不是绑定了
    if (SharedPreferenceUtil.getUserRealNameStatus()) {
      showVerified();
    } else {
      // With the status false and a bank count of 2, neither show method runs and the view is told
      // nothing.
      Log.i("tag", "detectionInvestmentConditions: 银行可是否绑定");
      // 绑定0为没有绑定银行卡
      if (SharedPreferenceUtil.getUserBankNum() == 0) {
        showBindBank();
      }
    }
  }

  public void showVerified() {
    // 显示实名认证
    view.showVerifyResult(1);
  }

  // 如果需要绑定银行卡
  public void showBindBank() {
    view.showVerifyResult(2);
  }
}
