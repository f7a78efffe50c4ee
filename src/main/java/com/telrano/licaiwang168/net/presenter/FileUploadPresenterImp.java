/*
 * Keeps the ActionListener passed at construction for the upload step, which takes a target URL, a
 * file path and a parameter name.
 */
package com.telrano.licaiwang168.net.presenter;

import com.telrano.licaiwang168.listener.ActionListener;

public class FileUploadPresenterImp extends FileUploadPresenter {

    private ActionListener baseView;

    public FileUploadPresenterImp(ActionListener baseView) {
        this.baseView = baseView;
    }

    @Override
    public void postUpload(final String postUrl, final String filePath, final String paramName) {
    }
}
