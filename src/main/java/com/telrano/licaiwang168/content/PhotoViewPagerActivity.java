/*
 * Shows a full-screen, swipeable gallery of project images passed in the launching Intent, with a
 * title and an index counter. initView inflates the layout and finds the views. initData then
 * reads the image list and start index, fills the header, and attaches PhotoPagerAdapter plus a
 * page listener that keeps the title and counter in step with the selected page. Each page is a
 * PhotoView filled by Universal Image Loader using the shared displayOptions. Tapping an image or
 * the back area finishes the activity, and onDestroy drops the loader's memory cache.
 */
package com.telrano.licaiwang168.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;
import com.telrano.licaiwang168.tools.HelperUtils;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

import java.util.ArrayList;

/**
 * 点击查看大图的界面
 */
public class PhotoViewPagerActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = PhotoViewPagerActivity.class
			.getSimpleName();
	private ViewPager photoViewPager;
	private TextView titleView;
	private RelativeLayout backLayout;
	private TextView locationView;
	/**
	 * Image entries from the "photourls" extra; each one supplies a page's image URL and its title
	 * text.
	 */
	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> photoItems;
	/**
	 * Total number of images, set in initData and used as the denominator in formatLocation.
	 */
	private int photoCount;
	private int currentIndex;
	private PhotoPagerAdapter adapter;
	private DisplayImageOptions displayOptions;

	@Override
	protected void initView(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_photo_view_pager);
		titleView = (TextView) findViewById(R.id.head_txt_title);
		backLayout = (RelativeLayout) findViewById(R.id.head_rl_back);
		photoViewPager = (ViewPager) findViewById(R.id.photo_view_pager);
		locationView = (TextView) findViewById(R.id.photo_view_pager_current_location);
	}

	@Override
	protected void initData() {
		photoItems = getIntent().getParcelableArrayListExtra("photourls");
		// When HelperUtils.isListEmpty reports the list as empty, nothing is loaded and no adapter
		// is set, so the pager stays blank.
		if (!HelperUtils.isListEmpty(photoItems)) {
			// Load data
			currentIndex = getIntent().getIntExtra("current", 0);
			photoCount = photoItems.size();

			// currentIndex comes from the "current" extra (0 if absent) and must lie within the
			// list, because it indexes photoItems directly.
			titleView.setText(photoItems.get(currentIndex).getContents());
			locationView.setText(formatLocation(currentIndex));
			backLayout.setVisibility(View.VISIBLE);
			backLayout.setOnClickListener(this);

			adapter = new PhotoPagerAdapter(photoItems);
			photoViewPager.setAdapter(adapter);
			photoViewPager.setCurrentItem(currentIndex);

			photoViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {

				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {

				}

				@Override
				public void onPageSelected(int arg0) {
					titleView.setText(photoItems.get(arg0).getContents());
					locationView.setText(formatLocation(arg0));
				}
			});

			// Sets placeholder drawables for loading and failure, memory and disk caching, and
			// EXIF rotation. It also requests RGB_565 bitmaps, which use two bytes per pixel
			// instead of four.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.image_big_loading).showImageForEmptyUri(R.drawable.image_big_loading_fail)
					.showImageOnFail(R.drawable.image_big_loading_fail).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}
	}

	@Override
	protected int getContentAreaId() {
		return 0;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			finish();
			break;

		default:
			break;
		}
	}

	class PhotoPagerAdapter extends PagerAdapter {
		private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> items = null;

		public PhotoPagerAdapter(
				ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> URLs) {
			this.items = URLs;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			return createPageView(view, position);
		}

		public View createPageView(ViewGroup container, int position) {
			PhotoView photoView = new PhotoView(container.getContext());
			// Initializes the shared ImageLoader with a default configuration on first use if
			// nothing else has done so, so this screen still works when the loader was not set up
			// elsewhere.
			if (!ImageLoader.getInstance().isInited()) {
				ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext()).build();
				ImageLoader.getInstance().init(configuration);
			}
			ImageLoader.getInstance().displayImage(items.get(position).getFileurl(), photoView,
					displayOptions);
			// The page view is added to the container here and returned as its own key.
			// isViewFromObject compares that key by identity, and destroyItem removes the same
			// view.
			container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			photoView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
				@Override
				public void onPhotoTap(View view, float x, float y) {
					finish();
				}
			});
			return photoView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees cached bitmaps in memory when leaving the gallery; the disk cache is left in
		// place.
		ImageLoader.getInstance().clearMemoryCache();
		// 清除PhotoViewPager 的视图
		if(photoViewPager !=null){
			photoViewPager.removeAllViews();
		}
	}

	private String formatLocation(int position) {
		// Gives a one-based counter; for example, index 2 of 5 images gives "3/5".
		return (position + 1) + "/" + photoCount;
	}
}
