/*
 * Displays an image from a path in an ImageView through Universal Image Loader's shared
 * ImageLoader, using one set of display options that the lazily created shared instance builds
 * once. The options show a placeholder while loading and a failure drawable for an empty URI or a
 * failed load or decode. They also cache in memory and on disk and decode as RGB_565. The
 * two-argument load attaches a listener that resizes the view to the bitmap and fades the image in
 * the first time its URI completes.
 */
package com.telrano.licaiwang168.help;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.telrano.licaiwang168.R;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class ImageLoadHelp {
	
	private static ImageLoadHelp mImageLoadHelp = null;
	private DisplayImageOptions mOptions;
	 
	
	private ImageLoadHelp(){
		// The options are built here once and reused for every load made through this instance.
		mOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.image_loading)
		.showImageForEmptyUri(R.drawable.image_loading_fail) //设置图片Uri为空或是错误的时候显示的图片  
        .showImageOnFail(R.drawable.image_loading_fail)  //设置图片加载或解码过程中发生错误显示的图片    
        .cacheInMemory(true)  //设置下载的图片是否缓存在内存中  
        .cacheOnDisk(true)  //设置下载的图片是否缓存在SD卡中 
        .considerExifParams(true)  //是否考虑JPEG图像EXIF参数（旋转，翻转）  
        .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型  
        .build();  
	}
	
	public static ImageLoadHelp getInstance(){
		if (mImageLoadHelp == null) {
			mImageLoadHelp = new ImageLoadHelp();
		}
		return mImageLoadHelp;
	}
	
	public void ImageLoad(String path, ImageView imageView){
		// A new listener is made on every call, but they all share one static list of shown URIs,
		// so the fade happens once per URI across all loads.
		ImageLoad(path, imageView, new AnimateFirstDisplayListener());
	}
	
	public void ImageLoad(String path, ImageView imageView, ImageLoadingListener loadingListener){
		ImageLoader.getInstance().displayImage(path, imageView, mOptions,loadingListener);
	}
	
	private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
		/**
		 * The list gains one entry for each distinct URI that finishes loading. It is never
		 * cleared in this class.
		 */
		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			// A null bitmap leaves the view's size and drawing unchanged.
			if (loadedImage != null) {
				int imageWidth = loadedImage.getWidth();
				int imageHeight = loadedImage.getHeight();

				// The view handed back must be an ImageView, or this cast throws
				// ClassCastException.
				ImageView imageView = (ImageView) view;
				// The size is in pixels and equals the bitmap's own size, so a 200x100 bitmap
				// makes the view 200 by 100 pixels.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageHeight);
				imageView.setLayoutParams(params);

				// 首次显示的图片做渐入动画
				boolean firstDisplay = !displayedImages.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImages.add(imageUri);
				}

				imageView.postInvalidate();

			}
		}

	}

}
