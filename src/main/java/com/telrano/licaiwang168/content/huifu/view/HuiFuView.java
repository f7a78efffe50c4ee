package com.telrano.licaiwang168.content.huifu.view;

/**
 * 功能: 托管代码
 */
public interface HuiFuView extends NameVerifiedView {

}
