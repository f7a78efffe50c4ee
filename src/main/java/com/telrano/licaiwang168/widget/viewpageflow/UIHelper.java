/*
 * Switches any view passed in to software-layer drawing.
 */
package com.telrano.licaiwang168.widget.viewpageflow;

import android.view.View;

/**
 * View的显示设置
 */
public class UIHelper {

    /**
     * 用软件层绘制，避免部分机型硬件加速下图片显示异常
     */
    public static void changeViewLayerType(View view) {
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }
}
