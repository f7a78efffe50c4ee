/*
 * Shows a project's uploaded images as list rows, loading each file URL through the Universal
 * Image Loader singleton. setImages swaps in a new list and calls notifyDataSetChanged so the list
 * rebinds. getView reuses rows through an ImageViewHolder tag. getItem and getItemId return fixed
 * values, so callers must read images by position from their own list.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;

import java.util.ArrayList;

public class InvestmentImageAdapter extends BaseAdapter {

	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> images = new ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem>();
	/**
	 * All rows share these options: a loading placeholder, a failure image for both empty URIs and
	 * failed loads, memory and disk caching, and EXIF orientation handling. They also decode with
	 * RGB_565, which uses 2 bytes per pixel instead of the 4 bytes of ARGB_8888.
	 */
	private com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_big_loading).showImageForEmptyUri(R.drawable.image_big_loading_fail).
			showImageOnFail(R.drawable.image_big_loading_fail).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

	static class ImageViewHolder{
		ImageView image;
	}
	
	@Override
	public int getCount() {
		return images.size();
	}

	public  void setImages(ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> images){
		this.images = images;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageViewHolder holder;
		
		if(convertView !=  null){
			holder = (ImageViewHolder) convertView.getTag();
		}else{
			holder = new ImageViewHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate
					(R.layout.item_investment_project_information_detail_listview_image, parent, false);
			holder.image = (ImageView) convertView.findViewById(R.id.item_investment_img_detail);
			convertView.setTag(holder);
		}
		// This runs on every bind, including recycled rows, so each row's ImageView is pointed at
		// the URL of its current position.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(images.get(position).getFileurl(), holder.image,displayOptions);
		return convertView;
	}

}
