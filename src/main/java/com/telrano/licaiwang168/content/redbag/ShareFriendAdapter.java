/*
 * Renders each red-packet record as an item_share_red row showing name, amount, grabbed count
 * against total, and a validity period. The period runs from addtime to addtime plus the record's
 * day count in seconds. The row's action view turns grey once every packet is grabbed, and a tap
 * on it is passed to the listener with the view id and row position. Row views are reused through
 * a Holder stored in the view tag, and setonClick must be called before any action view is tapped.
 */
package com.telrano.licaiwang168.content.redbag;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.mInterface.onClickCustomListener;
import com.telrano.licaiwang168.net.bean.respond.RespondRedbagList;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

public class ShareFriendAdapter extends BaseAdapter{
	
	private List<RespondRedbagList> list;
	private LayoutInflater inflater;
	private onClickCustomListener onClickCustomListener;
	private static final String TAG="ShareFriendAdapter";

	public ShareFriendAdapter(Activity activity,List<RespondRedbagList> list) {
		this.list = list;
		inflater = activity.getLayoutInflater();
	}

	public int getCount() {
		// A null list shows zero rows instead of failing.
		return list != null ? list.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// A recycled row already carries its Holder in its tag, so the findViewById lookups run
		// only once per inflated view.
		if(null !=convertView){
			holder = (Holder) convertView.getTag();
		}else{
			holder = new Holder();
			convertView = inflater.inflate(R.layout.item_share_red,null);
			holder.mName = (TextView) convertView.findViewById(R.id.available_red_txt_red_name);
			holder.mMoney = (TextView) convertView.findViewById(R.id.available_red_txt_red_money);
			holder.mTime = (TextView) convertView.findViewById(R.id.available_red_txt_red_time);
			holder.mShare = (TextView) convertView.findViewById(R.id.share_friend_txt_use);
			holder.mNum = (TextView) convertView.findViewById(R.id.share_friend_txt_total);
			holder.vUsed = convertView.findViewById(R.id.available_red_ll_red_use);
			convertView.setTag(holder);
		}
		try {
			holder.mName.setText(list.get(position).getReal_name());
	        holder.mMoney.setText(list.get(position).getMoney());
	        // The int is turned into a String so setText takes a CharSequence; setText(int) would
	        // treat the count as a string resource id.
	        holder.mNum.setText(new StringBuilder(String.valueOf(list.get(position).getNum())).toString());
	        holder.mShare.setText(new StringBuilder(String.valueOf(list.get(position).getGrab_num())).toString());
	        // addtime is parsed as a seconds value, and the end time adds day*86400, so a day
	        // count of 3 moves the end 259200 seconds past the start.
	        String time = list.get(position).getAddtime();
	        String starttimeString = TimeUtil.redbagDate(time);
	        long endTime = Long.valueOf(time);
	        long addTime = list.get(position).getDay() * 24 * 60 * 60;//增加时间
	        String endtimeString = TimeUtil.redbagDate(String.valueOf(endTime+addTime));
	        holder.mTime.setText("有效期："+starttimeString+"-"+endtimeString);
		} catch (NumberFormatException e) {
			Log.e(TAG, e.getMessage(),e);
			holder.mTime.setText("");
		}
        int grabNum = list.get(position).getGrab_num();
        int num = list.get(position).getNum();
        // Grey requires all grabbed and at least one packet, so 5 of 5 is grey while 3 of 5 and 0
        // of 0 stay red.
        if ((grabNum == num)&&(grabNum>0)) {
        	holder.vUsed.setBackgroundResource(R.drawable.redbag_get_gay);
		}else {
			holder.vUsed.setBackgroundResource(R.drawable.redbag_get_red);
		}
        // A fresh listener is set on every bind so the captured position follows the row a
        // recycled view now shows.
        holder.vUsed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onClickCustomListener.onClick(view.getId(), position);
			}
		});
		return convertView;
	}
	
	private static class Holder {
		TextView mName;
		TextView mMoney;
		TextView mTime;
		TextView mShare;
		TextView mNum;
		View vUsed;
	}
	
    public void setonClick(onClickCustomListener onClickCustomListener){
    	this.onClickCustomListener = onClickCustomListener;
	}

}
