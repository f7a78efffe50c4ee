/*
 * Shares a web link through the Umeng social SDK to QQ, Qzone, WeChat, WeChat Moments and Sina
 * Weibo, and offers a bottom dialog whose buttons start four of those shares. Each share method
 * wraps the image URL in a UMImage with the launcher icon as its thumbnail. It attaches that image
 * as the thumbnail of a UMWeb holding the target URL, title and description, then sends it with a
 * ShareAction whose result goes to the given listener. All share methods are static, so no
 * instance is needed to call them.
 */
package com.telrano.licaiwang168.nav;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.widget.CustomDialog;

/**
 * 第三方库分享封装工具类<br>
 * 1.继承UMShareListener当做回调<br>
 * 2.调用相应的需要的方法<br>
 */
public class ShareUtils {

    private static ShareUtils instance = null;

    private ShareUtils() {
    }

    /**
     * Returns a new object on every call, not a shared one.
     */
    public static ShareUtils create() {
        return new ShareUtils();
    }

    public static void shareToQq(Activity activity, String title, String content, String imageUrl, String targetUrl, UMShareListener cllback) {
        // imageUrl feeds the web thumbnail, with the launcher icon as that image's own thumbnail;
        // it is not shared as a standalone picture.
        UMImage image = new UMImage(activity, imageUrl);
        image.setThumb(new UMImage(activity, R.drawable.ic_launcher));  //缩略图
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        // QQ also receives the content as plain text alongside the web media.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QQ)
                .withText(content)
                .withMedia(web)
                .setCallback(cllback).share();
    }

    public static void shareToQzone(Activity activity, String title, String content, String imageUrl, String targetUrl, UMShareListener cllback) {
        UMImage image = new UMImage(activity, imageUrl);
        image.setThumb(new UMImage(activity, R.drawable.ic_launcher));  //缩略图
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        // Qzone gets only the web media; the content reaches it as the link description.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.QZONE)
                .withMedia(web)
                .setCallback(cllback).share();
    }

    public static void shareToWechat(Activity activity, String title, String content, String imageUrl, String targetUrl, UMShareListener cllback) {
        UMImage image = new UMImage(activity, imageUrl);
        image.setThumb(new UMImage(activity, R.drawable.ic_launcher));  //缩略图
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        // WeChat friends get the web media alone, unlike Moments, which also takes withText.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN)
                .withMedia(web)
                .setCallback(cllback).share();
    }

    public static void shareToWechatMoments(Activity activity, String title, String content, String imageUrl, String targetUrl, UMShareListener cllback) {
        UMImage image = new UMImage(activity, imageUrl);
        image.setThumb(new UMImage(activity, R.drawable.ic_launcher));  //缩略图
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .withText(content)
                .withMedia(web)
                .setCallback(cllback).share();
    }

    public static void shareToWeibo(Activity activity, String title, String content, String imageUrl, String targetUrl, UMShareListener cllback) {
        UMImage image = new UMImage(activity, imageUrl);
        image.setThumb(new UMImage(activity, R.drawable.ic_launcher));  //缩略图
        UMWeb web = new UMWeb(targetUrl);
        web.setTitle(title);//标题
        web.setThumb(image);  //缩略图
        web.setDescription(content);//描述
        // SINA is the platform constant used for Weibo; the content goes both as text and as the
        // description.
        new ShareAction(activity).setPlatform(SHARE_MEDIA.SINA)
                .withText(content)
                .withMedia(web)
                .setCallback(cllback).share();
    }

    /**
     * 分享的弹出摆
     *
     * @param dialog    弹出框
     * @param activity  处于的页面
     * @param title     标题
     * @param content   内容
     * @param image     图片链接地址
     * @param targetUrl 你要分享的链接地址
     * @param listener  分享的回调
     */
    public static void showShareDialog(final CustomDialog dialog, final Activity activity, final String title,
                                       final String content, final String image, final String targetUrl, final UMShareListener listener) {
        // Inflated without a parent; the finished view is handed to the dialog at the end.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_share, null);
        //微信好友
        View mBtnShareToWechatFriends = contentView.findViewById(R.id.btn_share_to_wechat);
        // Every button dismisses the dialog before starting its share, so the share opens with the
        // dialog already closed.
        mBtnShareToWechatFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                //微信好友
                shareToWechat(activity, title,
                        content, image, targetUrl, listener);
            }
        });
        View mBtnShareToWechatFriendsMoments = contentView.findViewById(R.id.btn_share_to_wechat_moments);
        mBtnShareToWechatFriendsMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismissDialog();
                //微信朋友圈
                shareToWechatMoments(activity, title,
                        content, image, targetUrl, listener);
            }
        });
        View mBtnShareToSinaWeibo = contentView.findViewById(R.id.btn_share_to_sina_weibo);
        mBtnShareToSinaWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //新浪微博
                dialog.dismissDialog();
                shareToWeibo(activity, title,
                        content, image, targetUrl, listener);
            }
        });
        // No button here leads to Qzone; shareToQzone is reached only by calling it directly.
        View mBtnShareToQQ = contentView.findViewById(R.id.btn_share_to_qq);
        mBtnShareToQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //QQ
                dialog.dismissDialog();
                shareToQq(activity, title,
                        content, image, targetUrl, listener);
            }
        });
        // Shown last, after all four listeners are attached, so no button can be tapped before it
        // is wired.
        dialog.showBottomCustomDialog(activity, contentView);
    }

}
