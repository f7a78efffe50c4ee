/*
 * Shares a web page to WeChat chats, WeChat Moments, QQ, Sina Weibo or QZone through ShareSDK,
 * using a title, text, image URL and link. It also offers a bottom dialog whose four buttons each
 * close the dialog and start one of the first four shares. Each share method fills a share-params
 * object, setting a field only when isNotNull accepts its argument, and fixes the share type to 4.
 * It then looks up the platform by name with the stored context, attaches the caller's listener
 * and shares. If the lookup returns null, it shows a toast instead.
 */
package com.telrano.licaiwang168.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.util.StringUtil;
import com.telrano.licaiwang168.widget.CustomDialog;

public class ShareSDKHelp {
	
	private static ShareSDKHelp  shareSDKHelp = null;
	private Context mContext = null;
	
	private ShareSDKHelp(Context _mContext){
		super();
		mContext = _mContext;
	}
	
	/**
	 * Every call initializes ShareSDK again and builds a fresh instance, replacing the static
	 * field. Earlier instances keep the context they were made with.
	 */
	public static ShareSDKHelp getInstance(Context _mContext){
		ShareSDK.initSDK(_mContext);
		shareSDKHelp = new ShareSDKHelp(_mContext);
		return shareSDKHelp;
	}
	
	public void showShareWebToWechatMoments(String title,String content,String imgUrl,String url,PlatformActionListener platformActionListener){
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (isNotNull(title)) {
			sp.setTitle(title); 
		}
		if (isNotNull(content)) {
			sp.setText(content); //分享文本
		}
		if (isNotNull(imgUrl)) {
			sp.setImageUrl(imgUrl); //网络图片的url
		}
		if (isNotNull(url)) {
			sp.setUrl(url); //文本的链接addr
		}
		sp.setShareType(4); //分享类型为网页
		// The toast's message asks the user to check whether permission to read the list of
		// installed apps was denied.
		Platform mPlatform = ShareSDK.getPlatform(mContext, WechatMoments.NAME);
		if (mPlatform != null) {
			mPlatform.setPlatformActionListener(platformActionListener);
			mPlatform.share(sp);
		} else {
			Toast.makeText(mContext, "请检查是否禁止了获取应用列表权限", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * This is the same as the Moments share except for the platform name, WeChat chats.
	 */
	public void showShareWebToWechat(String title,String content,String imgUrl,String url,PlatformActionListener platformActionListener){
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (isNotNull(title)) {
			sp.setTitle(title); 
		}
		if (isNotNull(content)) {
			sp.setText(content); //分享文本
		}
		if (isNotNull(imgUrl)) {
			sp.setImageUrl(imgUrl); //网络图片的url
		}
		if (isNotNull(url)) {
			sp.setUrl(url); //文本的链接addr
		}
		sp.setShareType(4); //分享类型为网页
		Platform mPlatform = ShareSDK.getPlatform(mContext, Wechat.NAME);
		if (mPlatform != null) {
			mPlatform.setPlatformActionListener(platformActionListener);
			mPlatform.share(sp);
		} else {
			Toast.makeText(mContext, "请检查是否禁止了获取应用列表权限", Toast.LENGTH_SHORT).show();
		}
	
	}
	
	public void showShareWebToQQ(String title,String content,String imgUrl,String url,PlatformActionListener platformActionListener){
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (isNotNull(title)) {
			sp.setTitle(title); 
		}
		if (isNotNull(content)) {
			sp.setText(content); //分享文本
		}
		if (isNotNull(imgUrl)) {
			sp.setImageUrl(imgUrl); //网络图片的url
		}
		if (isNotNull(url)) {
			// QQ receives the link both as the title link and as the URL, while the WeChat methods
			// set only the URL.
			sp.setTitleUrl(url); //文本的链接addr
		}
		if (isNotNull(url)) {
			sp.setUrl(url); //文本的链接addr
		}
		sp.setShareType(4); //分享类型为网页
		Platform mPlatform = ShareSDK.getPlatform(mContext, QQ.NAME);
		if (mPlatform != null) {
			mPlatform.setPlatformActionListener(platformActionListener);
			mPlatform.share(sp);
		} else {
			Toast.makeText(mContext, "请检查是否禁止了获取应用列表权限", Toast.LENGTH_SHORT).show();
		}
	}
	
	public void showShareWebToSina(String title,String content,String imgUrl,String url,PlatformActionListener platformActionListener){
		Wechat.ShareParams sp = new Wechat.ShareParams();
		if (isNotNull(title)) {
			sp.setTitle(title); 
		}
		if (isNotNull(content)) {
			// The link is appended to the text with no separator. With content "abc" and url "x"
			// the text is "abcx". If url is null, the text is the content alone.
			sp.setText(content+(url == null ? "" : url)); //分享文本
		}
		if (isNotNull(imgUrl)) {
			sp.setImageUrl(imgUrl); //网络图片的url
		}
		if (isNotNull(url)) {
			sp.setTitleUrl(url); //文本的链接addr
		}
		if (isNotNull(url)) {
			sp.setUrl(url); //文本的链接addr
		}
		sp.setShareType(4); //分享类型为网页
		Platform mPlatform = ShareSDK.getPlatform(mContext, SinaWeibo.NAME);
		if (mPlatform != null) {
			mPlatform.setPlatformActionListener(platformActionListener);
			mPlatform.share(sp);
		} else {
			Toast.makeText(mContext, "请检查是否禁止了获取应用列表权限", Toast.LENGTH_SHORT).show();
		}

	}
	
	public void showShareQZone(String title,String content,String imgUrl,String url,PlatformActionListener platformActionListener){
		Wechat.ShareParams qqsp = new Wechat.ShareParams();
		if (isNotNull(title)) {
			qqsp.setTitle(title); 
		}
		if (isNotNull(content)) {
			// As in the Sina share, the link is appended to the text with no separator. The link
			// also fills the site URL, and the title fills the site name.
			qqsp.setText(content+(url == null ? "" : url)); //分享文本
		}
		if (isNotNull(imgUrl)) {
			qqsp.setImageUrl(imgUrl); //网络图片的url
		}
		if (isNotNull(url)) {
			qqsp.setTitleUrl(url); //文本的链接addr
			qqsp.setSiteUrl(url);
		}
		if (isNotNull(url)) {
			qqsp.setUrl(url); //文本的链接addr		
		}
		if (isNotNull(title)) {
			qqsp.setSite(title);
		}
		qqsp.setShareType(4); //分享类型为网页
		Platform qqs = ShareSDK.getPlatform(mContext, QZone.NAME);
		if(qqs != null){
			qqs.setPlatformActionListener(platformActionListener);
			// QZone is the only platform asked to authorize before sharing. The same listener set
			// above receives the result of both steps.
			qqs.authorize();
			qqs.share(qqsp);
		}else {
			Toast.makeText(mContext, "请检查是否禁止了获取应用列表权限", Toast.LENGTH_SHORT).show();
		}

	}
	

	public void showShareWebToMessage(String address,String title,String content){
	}
	
	
	/**
	 * The four buttons cover WeChat, Moments, Sina Weibo and QQ, with no QZone button. Each button
	 * dismisses the dialog before sharing, and the dialog is shown at the bottom using this
	 * instance's context.
	 */
	public void showShareDialog(final CustomDialog customDialog,final String title,final String content,final String imgUrl,final String url,final PlatformActionListener platformActionListener){
		   View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_share, null);
		   view.findViewById(R.id.btn_share_to_wechat).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					customDialog.dismissDialog();
						showShareWebToWechat(title, content, imgUrl, url, platformActionListener);
				}
			});
			view.findViewById(R.id.btn_share_to_wechat_moments).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					customDialog.dismissDialog();
					
						showShareWebToWechatMoments(title, content, imgUrl, url, platformActionListener);
				}
			});
			view.findViewById(R.id.btn_share_to_sina_weibo).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {
					customDialog.dismissDialog();
						showShareWebToSina(title, content, imgUrl, url, platformActionListener);
				}
			});
			view.findViewById(R.id.btn_share_to_qq).setOnClickListener(new View.OnClickListener() {	
				@Override
				public void onClick(View v) {					
					customDialog.dismissDialog();
					
						showShareWebToQQ(title, content, imgUrl, url, platformActionListener);
				}
			});
			customDialog.showBottomCustomDialog(mContext, view);
	}
	
	
	/**
	 * A field is skipped whenever StringUtil.isNull reports true for it, so which strings count as
	 * empty follows that method's rules.
	 */
	private boolean isNotNull(String str){
		return !StringUtil.isNull(str);
	}
	
}
