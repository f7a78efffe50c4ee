/*
 * Base for the app's fragments: it ties each fragment to its hosting BaseActivity, runs the
 * subclass's initData once the activity is created, and offers shared helpers for toasts, a lazily
 * built loading dialog, resources and a network proxy. The activity field set in onAttach is the
 * state most helpers read; before it is set, getAppContext and getNetProxy fall back to the
 * application object.
 */
package com.telrano.licaiwang168.content;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telrano.licaiwang168.MyApplication;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.NetWorkProxy;
import com.telrano.licaiwang168.tools.ToastUtils;
import com.telrano.licaiwang168.widget.LoadingDialog;

/**
 * 业务层的Fragment，所有业务Fragment必须继承该类，主要用于提供网络请求代理等
 * 
 */
public abstract class BaseFragment extends Fragment {

    /** Fragment持有的Activity对象 */
    public BaseActivity activity;

    /**
     * Only set through setRootView; findViewById below reads it, so a subclass must call
     * setRootView before looking up views that way, or rootView is still null.
     */
    private View rootView;

    /** 加载进度条 */
    private LoadingDialog loadingDialog;

    /** 网络操作代理 */
    private NetWorkProxy netWorkProxy;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires every host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        this.activity = (BaseActivity) activity;
        this.netWorkProxy = NetWorkProxy.getInstance(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Running initData here, after onCreateView has returned, lets subclasses use the views
        // they stored there.
        initData();
    }

    @Override
    public void onDestroy() {
        // Dismissing before dropping the reference keeps a showing dialog from outliving the
        // fragment; a later showLoadingDialog then builds a fresh one.
        hideLoadingIfShowing();
        loadingDialog = null;
        super.onDestroy();
    }

    /**
     * 设置View主视图
     * 
     * @param rootView
     *            主视图
     */
    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    /**
     * 初始化Fragment数据
     */
    public abstract void initData();

    /**
     * 根据资源ID查找界面中的View
     * 
     * @param resId
     *            view 的ID号
     */
    public <V extends View> V findViewById(int resId) {
        // The unchecked cast takes its type from the caller's target, so a wrong variable type
        // fails at the caller's assignment.
        return (V) rootView.findViewById(resId);
    }

    /**
     * 显示Toast信息
     * 
     * @param message
     *            信息内容
     */
    public void showToast(String message) {
        ToastUtils.showToast(message);
    }

    /**
     * 显示Toast信息
     * 
     * @param reId
     *            信息内容id
     */
    public void showToastRes(int reId) {
        ToastUtils.showToast(reId);
    }

    /**
     * 显示格式化后的Toast信息
     * 
     * @param format
     *            format格式
     * @param message
     *            消息文本
     */
    public void showFormatToast(int format, String message) {
        ToastUtils.showToastFormat(format, message);
    }

    /**
     * 显示错误信息
     * 
     * @param message
     *            错误信息
     */
    public void showErrorToast(String message) {
        ToastUtils.makeErrorText(message);
    }

    /**
     * 当网络不可用/未连接时弹出提示，调用该方法即可
     */
    public void showNetError() {
        ToastUtils.requestNetOutError();
    }

    /**
     * 当请求失败，弹出提示
     */
    public void showRequestError() {
        ToastUtils.requestError();
    }

    /**
     * 弹出自定义透明Dialog的加载进度条
     * 
     * @see LoadingDialog#LoadingDialog(Context, int) LoadingDialog
     */
    public void showTransparentLoading() {
        showLoadingDialog(R.style.loading_background_transparent);
    }

    /**
     * 安全获取全部资源
     */
    public Resources getSafeResources() {
        return getAppContext().getResources();
    }

    /**
     * 弹出自定义Dialog的加载进度条
     * 
     * @param styleRes
     *            显示样式id
     * @see LoadingDialog#LoadingDialog(Context, int) LoadingDialog
     */
    public void showLoadingDialog(int styleRes) {
        // The dialog is built once, so styleRes counts only on the first call: after
        // showTransparentLoading, a later call with another style shows the same transparent
        // dialog again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity, styleRes);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏自定义Dialog的加载进度条
     * 
     * @see LoadingDialog#dismiss() dismiss
     */
    public void hideLoadingIfShowing() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 获取上下文，Activity为空时返回Application
     */
    public Context getAppContext() {
        // Before onAttach, activity is null, so callers get the application object instead.
        return activity == null ? MyApplication.getInstance() : activity;
    }

    /**
     * 获取安全的网络操作代理，保证不为空
     * 
     * @return 网络操作代理
     */
    public NetWorkProxy getNetProxy() {
        // Falls back to a proxy obtained from getAppContext when onAttach has not yet stored one.
        return netWorkProxy == null ? NetWorkProxy.getInstance(getAppContext()) : netWorkProxy;
    }
}
