/*
 * Abstract presenter that adds one operation, loadArea, to BasePresenter.
 */
package com.telrano.licaiwang168.content.safety_certification.presenter;

import com.telrano.licaiwang168.net.presenter.BasePresenter;

public abstract class AreaPresenter extends BasePresenter {
    public abstract void loadArea();
}
