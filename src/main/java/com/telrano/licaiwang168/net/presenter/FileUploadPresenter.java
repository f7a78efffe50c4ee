package com.telrano.licaiwang168.net.presenter;

public abstract class FileUploadPresenter {

    /**
     * 上传文件主要步骤
     * @param postUrl
     * @param filePath
     * @param paramName
     */
    public abstract void postUpload(final String postUrl, final String filePath, final String paramName);
}
