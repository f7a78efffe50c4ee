package com.telrano.licaiwang168.net.model;

import android.util.Log;

import com.telrano.licaiwang168.net.api.ApiManager;
import com.telrano.licaiwang168.net.bean.respond.RespondMyAccount;

import rx.android.b.a_2;
import rx.b.b_2;
import rx.b.e;
import rx.j;

public class OneAccountModelImp implements OneAccountModel {

    private ICallbackListener onListener;

    public OneAccountModelImp(ICallbackListener onListener) {
        this.onListener = onListener;
    }

    @Override
    public j getOneAccount() {
        return ApiManager.getOneAccount()
                .b(rx.f.a_2.a())
                .a(a_2.a())
                .a(new e<RespondMyAccount, Boolean>() {
                    @Override
                    public Boolean call(RespondMyAccount respondMyAccount) {
                        boolean isOk = false;

                        if(respondMyAccount.getCode() == 200) {
                            isOk = true;
                            Log.i("RespondMyAccount", "code is 200");

                        }
                        return isOk;
                    }
                })
                .a(new b_2<RespondMyAccount>() {
                    @Override
                    public void call(RespondMyAccount respondData) {
                        onListener.onSuccess(respondData);
                    }
                }, new b_2<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        onListener.onFailure(throwable);
                    }
                });
    }
}
