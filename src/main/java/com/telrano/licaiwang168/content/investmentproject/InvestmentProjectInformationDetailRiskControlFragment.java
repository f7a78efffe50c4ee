/*
 * Shows a project's risk-control text as HTML and, below it, one image per entry in imageItems.
 * Universal Image Loader loads the images asynchronously into a linear container. A listener sizes
 * each view to its bitmap once loaded, and fades an image in only the first time its URL is shown
 * in the process.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class InvestmentProjectInformationDetailRiskControlFragment extends
        BaseFragment {
    private final String pageName = getClass().getSimpleName();

    private InvestmentProjectInformationActivity activity;

    // 风控
    private TextView riskControlText;
    private ScrollView scrollView;
    private LinearLayout imageContainer;

    private String riskContents;
    private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> imageItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater
                .inflate(
                        R.layout.fragment_investment_project_information_detail_risk_control,
                        container, false);
        activity = (InvestmentProjectInformationActivity) getActivity();
        riskControlText = (TextView) view
                .findViewById(R.id.investment_project_information_detail_tv_risk_control);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        imageContainer = (LinearLayout) view.findViewById(R.id.ll);

        return view;
    }

    @Override
    public void initData() {
        // Expects riskContents and imageItems to hold data by now, since both are used without
        // null checks.
        riskControlText.setText(Html.fromHtml(riskContents));
        for (int i = 0; i < imageItems.size(); i++) {
            RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem item = imageItems
                    .get(i);
            // Each ImageView gets 10 px padding on every side and its index as a string tag, so
            // the third image carries "2". A click only prints that tag to standard output.
            ImageView imageView = new ImageView(activity);
            imageView.setPadding(10, 10, 10, 10);
            imageView.setTag(String.valueOf(i));
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    System.out.println("wwwwww=imageview.gettag=" + v.getTag());
                }
            });
            // The load runs in the background. The view is added to the container right away and
            // resized later by the listener.
            ImageLoader.getInstance().displayImage(
                    imageItems.get(i).getFileurl(), imageView,
                    new FadeInImageListener());

            imageContainer.addView(imageView);
        }

    }

    /**
     * A new listener is passed for each image, but loadedUrls is static, so the fade-in record is
     * shared by all instances and all fragments.
     */
    private static class FadeInImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        static final List<String> loadedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        // 图片加载后图片宽高自适应
        @Override
        public void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {

                final int w = loadedImage.getWidth();
                final int h = loadedImage.getHeight();

                final ImageView imageView = (ImageView) view;
                // Sizes the view to the bitmap's pixels: a 600x400 bitmap gives a 600x400 view,
                // whatever the container width. A null bitmap skips all of this. The cast assumes
                // the listener is attached only to ImageViews.
                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(w, h);
                imageView.setLayoutParams(p);

                // A URL fades in over 500 ms on its first completed load. Later loads of the same
                // URL, including after the page is reopened, appear without animation.
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {

                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
                imageView.postInvalidate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

}
