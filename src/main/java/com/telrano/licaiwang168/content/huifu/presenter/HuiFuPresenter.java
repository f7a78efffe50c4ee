/*
 * Abstract BasePresenter whose subclasses begin their work when start() is called.
 */
package com.telrano.licaiwang168.content.huifu.presenter;

import com.telrano.licaiwang168.net.presenter.BasePresenter;

/**
 * 功能: 托管代码主要Presenter
 */
public abstract class HuiFuPresenter extends BasePresenter{
	public abstract void start();
}
