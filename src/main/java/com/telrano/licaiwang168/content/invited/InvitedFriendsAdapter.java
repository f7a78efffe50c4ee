/*
 * Backs a list of invited friends with one row per entry, showing phone and real-name check icons,
 * the friend's name, cashback and registration time. Rows are recycled: the first inflation stores
 * a ViewHolder in the view's tag, and later calls read it back instead of searching the view tree
 * again. The adapter keeps the caller's list by reference, so changes to that list appear only
 * after the list view is told to refresh. A null list gives zero rows.
 */
package com.telrano.licaiwang168.content.invited;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondInvitedFriendsList;
import com.telrano.licaiwang168.util.TimeUtil;

import java.util.List;

public class InvitedFriendsAdapter extends BaseAdapter {

	private List<RespondInvitedFriendsList> lists;
	private Context context;
	private LayoutInflater inflater = null;
	
	public InvitedFriendsAdapter(Context context, List<RespondInvitedFriendsList> friendsList) {
		this.lists = friendsList;
		this.context = context;
		inflater=(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never called and never dereferences it.
		return lists == null ? 0 : lists.size();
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
		RespondInvitedFriendsList data = lists.get(position);
		ViewHolder holder = null;
		// A recycled view always carries the holder set below on first inflation; inflating
		// against the parent with attach false keeps the row's layout params without adding it
		// twice.
		if (convertView !=null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invited_detail_list, parent, false);
			holder.phoneStatusView = (ImageView) convertView.findViewById(R.id.invited_detail_list_img_phone);
			holder.realNameStatusView = (ImageView) convertView.findViewById(R.id.invited_detail_list_img_real_name);
			holder.moneyView = (TextView) convertView.findViewById(R.id.invited_detail_list_txt_money);
			holder.nameView = (TextView) convertView.findViewById(R.id.invited_detail_list_txt_name);
			holder.timeView = (TextView) convertView.findViewById(R.id.invited_detail_list_txt_time);
			convertView.setTag(holder);
		} 
		//set Value
		if (data.getPhone_status() == 0) {
			holder.phoneStatusView.setBackgroundResource(R.drawable.invited_friends_uncheck);
		} else {
			holder.phoneStatusView.setBackgroundResource(R.drawable.invited_friends_check);
		}
		
		if (data.getRealname_status() == 0) {
			holder.realNameStatusView.setBackgroundResource(R.drawable.invited_friends_uncheck);
		} else {
			holder.realNameStatusView.setBackgroundResource(R.drawable.invited_friends_check);
		}
		
		// Each text comes from a format string resource; the registration time is first converted
		// by TimeUtil.newsToData.
		holder.nameView.setText(context.getResources().getString(R.string.invited_detail_friends, data.getUsername()));
		holder.moneyView.setText(context.getResources().getString(R.string.invited_detail_reward_money, data.getCashback()));
		holder.timeView.setText(context.getResources().getString(R.string.invited_detail_reg_time, TimeUtil.newsToData(data.getReg_time())));
		return convertView;
	}
	
	/**
	 * Holds the five row views found once per inflated row, so binding a recycled row needs no
	 * findViewById calls.
	 */
	static class ViewHolder {
		ImageView phoneStatusView;
		ImageView realNameStatusView;
		TextView moneyView;
		TextView nameView;
		TextView timeView;
	}

}
