/*
 * Shows the recharge explanation page with a back button and a tappable description that opens
 * PaymentDescriptionFragment through the host RechargeActivity. Page start and end are reported to
 * MobclickAgent under TAG as the fragment resumes and pauses.
 */
package com.telrano.licaiwang168.content.recharge;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.content.BaseFragment;

/** 
* 充值说明页面
*/

public class RechargeExplainFragment extends BaseFragment implements View.OnClickListener{
	
	private RechargeActivity activity;
	private View backView;
	private TextView titleText;
	private TextView descriptionText;
	
	public static final String TAG = RechargeExplainFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host is read in onCreateView; a host other than RechargeActivity throws
		// ClassCastException.
		activity = (RechargeActivity) getActivity();
		View view = inflater.inflate(R.layout.fragment_recharge_explain, container, false);
		
		backView = view.findViewById(R.id.head_rl_back);
		titleText = (TextView) view.findViewById(R.id.head_txt_title);
		descriptionText = (TextView) view.findViewById(R.id.recharge_explain_txt_description);
		
		return view;
	}

	@Override
	public void initData() {
		backView.setVisibility(View.VISIBLE);
		titleText.setText("充值说明");
		backView.setOnClickListener(this);
		descriptionText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.head_rl_back:
			activity.popBackStack();
			break;
		case R.id.recharge_explain_txt_description:
			Log.d(TAG, "recharge_explain_txt_description onclick");
			// Hands the activity a new instance of this class, the PaymentDescriptionFragment to
			// add, an empty Bundle and this TAG.
			activity.addFragment(new RechargeExplainFragment(), new PaymentDescriptionFragment(),
					new Bundle(), TAG, true);
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onPageStart(TAG); //统计页面
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    // Ends the page started in onResume under the same TAG, so each start has a matching end.
	    MobclickAgent.onPageEnd(TAG);
	}
}
