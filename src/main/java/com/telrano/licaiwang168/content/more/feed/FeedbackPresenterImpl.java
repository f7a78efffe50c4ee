/*
 * Sends one feedback post per submit call and maps the outcome onto the view. The loading dialog
 * is shown before the request and hidden first in both the success and the error listener. Only a
 * response code of 200 counts as success, which triggers onSubmitSuccess and then clearInput; any
 * other code goes to showError with the server message.
 */
package com.telrano.licaiwang168.content.more.feed;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.telrano.licaiwang168.net.NetUrlBean;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;

import java.util.HashMap;

/**
 * 反馈 presenter 实现类
 *
 */
public class FeedbackPresenterImpl implements FeedbackContract.FeedbackPresenter {

    private Context context;
    private FeedbackContract.FeedbackView view;

    /**
     * Private so that a presenter cannot be created without a view, since every path in submit
     * calls methods on view.
     */
    private FeedbackPresenterImpl() {
    }

    public FeedbackPresenterImpl(FeedbackContract.FeedbackView view) {
        this.view = view;
        // Read once here, so the view must already be attached to its activity when the presenter
        // is built.
        this.context = view.getActivityContext();
    }

    @Override
    public void submit(String content, String userId, String phoneModel, String version) {

        view.showLoading();

        String tag = "FeedBackPresenter";
        String url = NetUrlBean.POST_SUGGESTIONS;
        HashMap<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("userID", userId);
        params.put("device", phoneModel);
        // type is always sent as the fixed string "0"; the other values come straight from the
        // caller.
        params.put("type", "0");
        params.put("ver", version);

        NetWorkProxy.getInstance(context).RequestPost(tag, url, params, RespondMsg.class,
                new Response.Listener<RespondMsg>() {
                    @Override
                    public void onResponse(RespondMsg response) {
                        view.hideLoading();
                        if (response.getCode() == 200) {
                            view.onSubmitSuccess(response);
                            view.clearInput();
                        } else {
                            view.showError(response.getMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        view.hideLoading();
                        view.onSubmitError(error);
                    }
                });
    }
}
