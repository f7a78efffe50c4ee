package com.telrano.licaiwang168.net.model;

/**
 * @说明: 接口回调信息反馈
 */
public interface ICallbackListener {

    /**
     * 成功数据
     * @param respondData
     */
    void onSuccess(Object respondData);

    /**
     * 错误发生
     * @param t
     */
    void onFailure(Throwable t);

    /**
     * 错误码
     * @param returnCode
     */
    void onErrorCode(int returnCode);
}
