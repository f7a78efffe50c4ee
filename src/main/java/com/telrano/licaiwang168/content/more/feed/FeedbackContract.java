/*
 * Defines the feedback screen's contract: the presenter takes the feedback text plus user, device
 * and version strings, and reports back through the view's loading, clear-input and success
 * callbacks.
 */
package com.telrano.licaiwang168.content.more.feed;

import android.content.Context;

import com.telrano.licaiwang168.listener.BaseView;
import com.telrano.licaiwang168.net.bean.respond.RespondMsg;

/**
 * 反馈模块：MvP模式接口
 *
 */
public interface FeedbackContract {

    interface FeedbackView extends BaseView {

        void clearInput();

        void showLoading();

        void hideLoading();

        Context getActivityContext();

        void onSubmitSuccess(RespondMsg respondMsg);

    }

    interface FeedbackPresenter {

        void submit(String content, String userId, String phoneModel, String version);

    }

}
