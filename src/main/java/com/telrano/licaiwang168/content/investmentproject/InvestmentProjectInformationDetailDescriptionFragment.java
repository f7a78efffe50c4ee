/*
 * Shows a project's introduction, risk-control text and a grid of related images, hiding each
 * block that has no content. Callers store the content through setIntroduction, setRiskControl and
 * setImageUrls, and initData reads those fields once, so they must be set before initData runs to
 * appear. Tapping an image opens PhotoViewPagerActivity with the whole image list and the tapped
 * position. setGridViewHeight sets the grid's layout height to the summed height of its rows plus
 * the spacing between them.
 */
package com.telrano.licaiwang168.content.investmentproject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;
import com.telrano.licaiwang168.content.PhotoViewPagerActivity;
import com.telrano.licaiwang168.net.bean.respond.RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class InvestmentProjectInformationDetailDescriptionFragment extends
		BaseFragment {

	private final String tag = getClass().getSimpleName();

	private InvestmentProjectInformationActivity activity;

	private String introduction;
	private String riskControl;
	/**
	 * The same list is passed to the adapter and, on item clicks, sent as the parcelable photourls
	 * extra.
	 */
	private ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> imageUrls;

	private InvestmentImageAdapter imageAdapter;

	private TextView introductionPrompt;
	private TextView introductionText;
	private TextView riskControlPrompt;
	private TextView riskControlText;
	private TextView relatedInfoPrompt;
	private ScrollView scrollView;
	private GridView imageGrid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View rootView = inflater.inflate(
				R.layout.fragment_investment_project_detail, container, false);
		activity = (InvestmentProjectInformationActivity) getActivity();
		introductionPrompt = (TextView) rootView
				.findViewById(R.id.investment_project_information_detail_description_tv_project_introduction_prompt);
		introductionText = (TextView) rootView
				.findViewById(R.id.investment_project_information_detail_description_tv_project_introduction);
		riskControlPrompt = (TextView) rootView
				.findViewById(R.id.investment_project_information_detail_description_tv_risk_control_prompt);
		riskControlText = (TextView) rootView
				.findViewById(R.id.investment_project_information_detail_description_tv_risk_control);
		relatedInfoPrompt = (TextView) rootView
				.findViewById(R.id.investment_project_information_detail_description_tv_relevant_information_prompt);
		scrollView = (ScrollView) rootView
				.findViewById(R.id.scrollview);
		imageGrid = (GridView) rootView
				.findViewById(R.id.investment_project_information_detail_description_list);
		return rootView;
	}

	@Override
	public void initData() {

		imageAdapter = new InvestmentImageAdapter();

		imageGrid.setAdapter(imageAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(activity, PhotoViewPagerActivity.class);
				// photourls carries the full list and current the tapped grid position.
				intent.putParcelableArrayListExtra("photourls", imageUrls);
				intent.putExtra("current", position);
				startActivity(intent);
			}
		});

		// A section is hidden when its text is null or blank.
		if (introduction == null || TextUtils.isEmpty(introduction.trim())) {
			introductionPrompt.setVisibility(View.GONE);
			introductionText.setVisibility(View.GONE);
		} else {
			introductionPrompt.setVisibility(View.VISIBLE);
			introductionText.setVisibility(View.VISIBLE);
			introductionText.setText(introduction);
			// LinkMovementMethod makes links inside the text respond to taps.
			introductionText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		if (riskControl == null || TextUtils.isEmpty(riskControl.trim())) {
			riskControlPrompt.setVisibility(View.GONE);
			riskControlText.setVisibility(View.GONE);
		} else {
			riskControlPrompt.setVisibility(View.VISIBLE);
			riskControlText.setVisibility(View.VISIBLE);
			riskControlText.setText(riskControl);
			riskControlText.setMovementMethod(LinkMovementMethod.getInstance());
		}

		// A null or empty list hides the related-information prompt and skips both setImages and
		// the height fix.
		if (imageUrls != null && imageUrls.size() > 0) {

			relatedInfoPrompt.setVisibility(View.VISIBLE);

			RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem url0 = imageUrls
					.get(0);
			imageAdapter.setImages(imageUrls);
			// Runs after setImages, since the row count is read from the adapter's item count.
			setGridViewHeight(imageGrid);
		} else {
			relatedInfoPrompt.setVisibility(View.GONE);
		}
	}

	/**
	 * 根据行数与列间距计算 GridView 的高度（列数与间距通过反射读取）
	 */
	public static void setGridViewHeight(GridView gridView) {
		// Without an adapter the layout height is left unchanged.
		ListAdapter listAdapter = gridView.getAdapter();

		if (listAdapter != null) {
			int totalHeight = 0;
			int columns = 0;
			int hMargin = 0;
			// getDeclaredField looks only at the runtime class, so a GridView subclass does not
			// declare these fields and lands in the catch branch, as does any other reflection
			// failure.
			Class<? extends GridView> gridView2 = gridView.getClass();
			try {
				Field declaredField = gridView2
						.getDeclaredField("mRequestedNumColumns");
				declaredField.setAccessible(true);
				columns = (Integer) declaredField.get(gridView);
				Field declaredField1 = gridView2
						.getDeclaredField("mRequestedHorizontalSpacing");
				declaredField1.setAccessible(true);
				hMargin = (Integer) declaredField1.get(gridView);
			} catch (Exception e) {
				e.printStackTrace();
				hMargin = 0;
				// Fallback: no spacing, and the column count from getNumColumns but at least 1, so
				// the division below is never by zero.
				columns = Math.max(1, gridView.getNumColumns());
			}

			int row = 0;
			// Rows are the item count divided by columns, rounded up: 5 images in 3 columns give 5
			// % 3 = 2 > 0, so 5 / 3 + 1 = 2 rows.
			if (listAdapter.getCount() % columns > 0) {
				row = listAdapter.getCount() / columns + 1;
			} else {
				row = listAdapter.getCount() / columns;
			}

			// Each row's height is taken from the item at the same index, measured with
			// unspecified size by measure(0, 0); 2 rows use items 0 and 1.
			for (int i = 0; i < row; i++) {
				View listItem = listAdapter.getView(i, null, gridView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}

			ViewGroup.LayoutParams params = gridView.getLayoutParams();
			// Spacing is added only between rows: 2 rows of 120 px with 10 px spacing give 120 +
			// 120 + 10 = 250.
			params.height = totalHeight + hMargin * (row - 1);
			gridView.setLayoutParams(params);
		}
	}

	public ScrollView getScrollView() {
		return scrollView;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setRiskControl(String riskControl) {
		this.riskControl = riskControl;
	}

	public void setImageUrls(
			ArrayList<RespondInvestmentProjectInformationProjectBorrowContentUpfilesImglistItem> imageUrls) {
		this.imageUrls = imageUrls;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
	}
	
	@Override
		public void onDestroyView() {
			super.onDestroyView();
			// Clears Universal Image Loader's in-memory cache whenever this view is destroyed.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().clearMemoryCache();
		}

}
