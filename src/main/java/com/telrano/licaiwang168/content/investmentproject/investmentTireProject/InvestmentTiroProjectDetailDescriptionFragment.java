/*
 * Shows a borrow's introduction text, risk-control text and first related image, hiding any
 * section whose data is missing. The parent detail fragment hands over the texts and the image
 * list through the setters when it builds the page, and initData later applies them to the views.
 * Tapping the thumbnail opens a photo viewer with the full image list. A nested loading listener
 * fades each image URI in only the first time it loads in the process. Destroying the view clears
 * the shared image loader's memory cache.
 */
package com.telrano.licaiwang168.content.investmentproject.investmentTireProject;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InvestmentTiroProjectDetailDescriptionFragment extends BaseFragment{
	
	private final String pageName=getClass().getSimpleName();
	private TextView introPrompt;
	private TextView introText;
	private TextView riskPrompt;
	private TextView riskText;
	private TextView relatedPrompt;
	private RelativeLayout relatedLayout;
	private ImageView relatedImage;
    private ScrollView scrollView;
	private String introContent;
	private String riskContent;
	/**
	 * The list is passed whole to the photo viewer, so its element type must be Parcelable for
	 * putParcelableArrayListExtra to compile.
	 */
	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> imageItems;
	private InvestmentTireProjectActivity projectActivity;
	private ImageView imageView = null;
	  
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		projectActivity=(InvestmentTireProjectActivity) activity;
	}

	 @Override
	 public View onCreateView(LayoutInflater inflater, ViewGroup container,
	  		Bundle savedInstanceState) {
    	View view = inflater.inflate(R.layout.fragment_investment_project_information_detail_description, container, false);
    	introPrompt=(TextView) view.findViewById(R.id.investment_project_information_detail_description_tv_project_introduction_prompt);
		introText=(TextView) view.findViewById(R.id.investment_project_information_detail_description_tv_project_introduction);
		riskPrompt=(TextView) view.findViewById(R.id.investment_project_information_detail_description_tv_risk_control_prompt);
		riskText=(TextView) view.findViewById(R.id.investment_project_information_detail_description_tv_risk_control);
		relatedPrompt=(TextView) view.findViewById(R.id.investment_project_information_detail_description_tv_relevant_information_prompt);
		relatedLayout=(RelativeLayout) view.findViewById(R.id.investment_project_information_detail_description_ll_relevant_information);
		relatedImage=(ImageView) view.findViewById(R.id.investment_project_information_detail_description_iv_relevant_information);
	    scrollView=(ScrollView) view.findViewById(R.id.scrollview);
		return view;
	 }
    
	 @Override
	 public void initData() {
		 //简介
		 if(introContent!=null&&!TextUtils.isEmpty(introContent.trim())){
			 introPrompt.setVisibility(View.VISIBLE);
			 introText.setVisibility(View.VISIBLE);
			 introText.setText(introContent);
			 // LinkMovementMethod lets any link spans in the text react to taps.
			 introText.setMovementMethod(LinkMovementMethod.getInstance());
		 }else{
			 introPrompt.setVisibility(View.GONE);
			 introText.setVisibility(View.GONE);
		 }
		 //风控
		 if(riskContent!=null&&!TextUtils.isEmpty(riskContent.trim())){
			 riskPrompt.setVisibility(View.VISIBLE);
			 riskText.setVisibility(View.VISIBLE); 
			 riskText.setText(riskContent);
			 riskText.setMovementMethod(LinkMovementMethod.getInstance());
			}else{
			 riskPrompt.setVisibility(View.GONE);
			 riskText.setVisibility(View.GONE);
		}
		 //介绍相关图片
		 if(imageItems!=null&&imageItems.size()>0){
			 relatedPrompt.setVisibility(View.VISIBLE);
			 relatedLayout.setVisibility(View.VISIBLE);
			 // Only the first item gets a thumbnail, even when the list holds several images.
			 final RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem imageItem=imageItems.get(0);
			 relatedImage.setOnClickListener(new View.OnClickListener() {
				
				@Override  
				public void onClick(View v) {
					Intent intent=new Intent();
					intent.setClass(projectActivity, PhotoViewPagerActivity.class);
					intent.putParcelableArrayListExtra("photourls", imageItems);
					// Start index 0 matches the thumbnail shown, which is the list's first item.
					intent.putExtra("current",0);
					startActivity(intent);
				}
			});
			 // The thumbnail URL is loaded, not the full-size file. The listener decides whether
			 // to fade the image in.
			 ImageLoader.getInstance().displayImage(imageItem.getThumb_fileurl(),relatedImage,new FadeInImageListener());
		 }else{
			 relatedPrompt.setVisibility(View.GONE);
			 relatedLayout.setVisibility(View.GONE);
		 }
	 }

	 public void setIntroContent(String content){
		 introContent=content;
	 }
	
	 public void setRiskContent(String content){
		 riskContent=content;
	 }
	 
	 public void setImages(ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> list){
		 imageItems=list;
	 }
    @Override
    public void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(pageName);
    }
  	
  	@Override
  	public void onPause(){
  		super.onPause();
  		MobclickAgent.onPageEnd(pageName);
  	}

  	@Override
  	public void onDestroyView() {
    	super.onDestroyView();
    	// clearMemoryCache empties the memory cache of the ImageLoader singleton, which drops
    	// every cached bitmap in the process, not just this page's image.
    	ImageLoader.getInstance().clearMemoryCache();
    	// The layout is null when the view was never created, hence the check before removing its
    	// children.
    	if(relatedLayout!=null){
    		relatedLayout.removeAllViews();
    	}
  	}
  	
  	
  	/**
  	 * The class is static so it holds no reference to the fragment; its only state is the shared
  	 * URI list.
  	 */
  	private static class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every listener instance for the life of the process. A URI
         * gets the FadeInBitmapDisplayer.animate call only on its first completed load. Later loads of the same URI only
         * invalidate the view.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            // A null bitmap means nothing was decoded, so neither the animation nor the invalidate
            // runs.
            if (loadedBitmap != null) {
                int width = loadedBitmap.getWidth();
                int height = loadedBitmap.getHeight();

                ImageView loadedImageView = (ImageView) view;
                // The check is a linear scan of the list. For example, the first load of URI u
                // fades in and records u, and a second load of u only redraws.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    // The fade lasts 500 ms.
                    FadeInBitmapDisplayer.animate(loadedImageView, 500);
                    displayedImages.add(imageUri);
                }
                loadedImageView.postInvalidate();
            }
        }
    }
}
