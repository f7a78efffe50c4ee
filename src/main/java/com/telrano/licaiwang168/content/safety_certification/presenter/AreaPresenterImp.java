/*
 * Connects a NameVerifiedView to AreaModelImp. The constructor registers this presenter as the
 * model's listener. loadArea delegates to the model, which calls back into onSuccess, and
 * onSuccess shows the parsed RespondArea through showNote and then hides the loading indicator.
 */
package com.telrano.licaiwang168.content.safety_certification.presenter;

import android.content.Context;

import com.telrano.licaiwang168.content.huifu.view.NameVerifiedView;
import com.telrano.licaiwang168.content.safety_certification.model.AreaModel;
import com.telrano.licaiwang168.content.safety_certification.model.AreaModelImp;
import com.telrano.licaiwang168.net.model.ICallbackListener;

public class AreaPresenterImp extends AreaPresenter implements ICallbackListener {
    private NameVerifiedView view;
    private AreaModel model;

    public AreaPresenterImp(Context context, NameVerifiedView view){
        this.view=view;
        model=new AreaModelImp(context,this);
    }

    @Override
    public void loadArea() {
        // The model works synchronously, so onSuccess has already run when this returns. No
        // showLoading call is made here.
        model.loadArea();
    }

    @Override
    public void onSuccess(Object result) {
        view.showNote(result);
        view.hideLoading();
    }

    @Override
    public void onErrorCode(int code) {
    }

    @Override
    public void onFailure(Throwable e) {
        view.hideLoading();
    }
}
