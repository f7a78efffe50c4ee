/*
 * Abstract BasePresenter for presenters that check investor conditions through checkConditions().
 */
package com.telrano.licaiwang168.content.huifu.presenter;

import com.telrano.licaiwang168.net.presenter.BasePresenter;

/**
 * 功能: 投资者条件判断
 */
public abstract class NameVerifiedPresenter extends BasePresenter{

  public abstract void checkConditions();
}
