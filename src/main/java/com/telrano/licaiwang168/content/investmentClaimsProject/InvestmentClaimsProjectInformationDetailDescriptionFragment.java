/*
 * Shows a claims project's introduction, risk-control text and related images. The three values
 * are handed in through setters and are only read in initData, so the setters must be called
 * before initData runs. Each text section, with its prompt, is hidden when its text is blank, and
 * the images section prompt is hidden when there are no images. The image grid gets an explicit
 * height computed from its row count, and tapping an image opens a full-screen photo pager at that
 * position. When the view is destroyed, the image loader's memory cache is cleared.
 */
package com.telrano.licaiwang168.content.investmentClaimsProject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.content.investmentproject.InvestmentImageAdapter;
import com.telrano.licaiwang168.content.investmentproject.InvestmentProjectInformationActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InvestmentClaimsProjectInformationDetailDescriptionFragment
        extends BaseFragment {
    private final String pageName = getClass().getSimpleName();

    private InvestmentProjectInformationActivity activity;

    private ImageView placeholderImage = null;

    private String introductionText;
    private String riskControlText;
    /**
     * Set by setImageList; it is both the grid adapter's data and the list passed to the photo
     * pager, so the grid positions match the pager indices.
     */
    private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> imageList;

    private TextView introductionPrompt;
    private TextView introduction;
    private TextView riskControlPrompt;
    private TextView riskControl;
    private TextView relevantInfoPrompt;
    private GridView imageGrid;
    private ScrollView scrollView;

    private InvestmentImageAdapter imageAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_investment_claims_project_information_detail_description,
                container, false);

        // The cast requires that the host activity is InvestmentProjectInformationActivity; any
        // other host throws ClassCastException here.
        activity = (InvestmentProjectInformationActivity) getActivity();
        introductionPrompt = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_description_tv_project_introduction_prompt);
        introduction = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_description_tv_project_introduction);
        riskControlPrompt = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_description_tv_risk_control_prompt);
        riskControl = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_description_tv_risk_control);
        relevantInfoPrompt = (TextView) view.findViewById(R.id.investment_claims_project_information_detail_description_tv_relevant_information_prompt);
        scrollView = (ScrollView) view.findViewById(R.id.scrollview);
        imageGrid = (GridView) view.findViewById(R.id.investment_project_information_detail_description_list);

        return view;
    }

    @Override
    public void initData() {
        imageAdapter = new InvestmentImageAdapter();
        imageGrid.setAdapter(imageAdapter);
        // The tapped grid position is passed to the photo pager as the index to open, alongside
        // the whole image list.
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(activity, PhotoViewPagerActivity.class);
                // The images are sent as a parcelable list under the key "photourls", with the
                // start index under "current".
                intent.putParcelableArrayListExtra("photourls", imageList);
                intent.putExtra("current", position);
                startActivity(intent);
            }
        });

        // The section is hidden when the text is null or contains nothing but whitespace.
        if (introductionText != null && !TextUtils.isEmpty(introductionText.trim())) {
            introductionPrompt.setVisibility(View.VISIBLE);
            introduction.setVisibility(View.VISIBLE);
            introduction.setText(introductionText);
            // LinkMovementMethod makes any link spans in the text respond to taps; the
            // introduction is set up the same way.
            introduction.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            introductionPrompt.setVisibility(View.GONE);
            introduction.setVisibility(View.GONE);
        }

        if (riskControlText != null && !TextUtils.isEmpty(riskControlText.trim())) {
            riskControlPrompt.setVisibility(View.VISIBLE);
            riskControl.setVisibility(View.VISIBLE);
            riskControl.setText(riskControlText);
            riskControl.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            riskControlPrompt.setVisibility(View.GONE);
            riskControl.setVisibility(View.GONE);
        }

        // With a null or empty list the grid gets no images and only its prompt is hidden.
        if (imageList != null && imageList.size() > 0) {
            relevantInfoPrompt.setVisibility(View.VISIBLE);
            RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem bean = imageList.get(0);
            imageAdapter.setImages(imageList);
            // Must run after setImages so that the adapter count used for the height calculation
            // includes the new images.
            setGridViewHeight(imageGrid);
        } else {
            relevantInfoPrompt.setVisibility(View.GONE);
        }
    }

    /**
     * 按行数计算并设置GridView的高度
     */
    public static void setGridViewHeight(GridView gridView) {
        // Without an adapter the layout height is left unchanged.
        ListAdapter listAdapter = gridView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            // The column count and spacing are read reflectively from GridView's private fields.
            // If that fails, the spacing stays 0 and the column count comes from getNumColumns.
            Class<?> gridViewClass = gridView.getClass();
            int numColumns = 0;
            int verticalSpacing = 0;
            try {
                Field mRequestedNumColumns = gridViewClass.getDeclaredField("mRequestedNumColumns");
                mRequestedNumColumns.setAccessible(true);
                numColumns = (Integer) mRequestedNumColumns.get(gridView);
                Field mRequestedHorizontalSpacing = gridViewClass.getDeclaredField("mRequestedHorizontalSpacing");
                mRequestedHorizontalSpacing.setAccessible(true);
                verticalSpacing = (Integer) mRequestedHorizontalSpacing.get(gridView);
            } catch (Exception e) {
                e.printStackTrace();
                numColumns = Math.max(1, gridView.getNumColumns());
            }
            // Rounds up to a whole number of rows. For example, 7 images in 3 columns give 7 % 3 =
            // 1, so 7 / 3 + 1 = 3 rows, while 6 images give exactly 2 rows.
            if (listAdapter.getCount() % numColumns > 0) {
                totalHeight = listAdapter.getCount() / numColumns + 1;
            } else {
                totalHeight = listAdapter.getCount() / numColumns;
            }
            int gridviewHeight = 0;
            // Despite its name, totalHeight holds the row count here. The loop measures one view
            // per row, taking adapter positions 0 to rows - 1, and adds up their heights.
            for (int i = 0, len = totalHeight; i < len; i++) {
                View listItem = listAdapter.getView(i, null, gridView);
                // A measure spec of 0 is UNSPECIFIED with size 0, so each item view is measured at
                // its natural size with no constraint.
                listItem.measure(0, 0);
                gridviewHeight += listItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            // Spacing goes only between rows: 3 rows of 100 px with a spacing of 10 give 300 + 10
            // * 2 = 320 px.
            params.height = gridviewHeight + verticalSpacing * (totalHeight - 1);
            gridView.setLayoutParams(params);
        }
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * Read only in initData, so a value set after initData has run does not reach the view.
     */
    public void setIntroduction(String introductionText) {
        this.introductionText = introductionText;
    }

    public void setRiskControl(String riskControlText) {
        this.riskControlText = riskControlText;
    }

    public void setImageList(ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> imageList) {
        this.imageList = imageList;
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the Universal Image Loader memory cache for the whole app, not only the images
        // this grid loaded.
        com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
    }

}
