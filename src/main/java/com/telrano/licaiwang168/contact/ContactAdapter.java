/*
 * Binds a list of contacts to list rows and works out alphabet sections from each contact's sort
 * key. A row shows its letter header only when it is the first row whose key starts with that
 * section's character, so each group gets exactly one header as long as the list is sorted by key.
 * The activity's side bar calls getPositionForSection to jump to a letter.
 */
package com.telrano.licaiwang168.contact;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.tools.Helper;

import java.util.List;
import java.util.Locale;

public class ContactAdapter extends BaseAdapter implements SectionIndexer {

	/**
	 * The caller's list is kept by reference, so flags the activity changes on these Contact
	 * objects show after notifyDataSetChanged.
	 */
	private List<Contact> items = null;
	private Context context;

	public ContactAdapter(Context context, List<Contact> items) {
		this.context = context;
		this.items = items;
	}

	/**
	 * Swaps in another list, such as a filtered one, and redraws.
	 */
	public void updateData(List<Contact> list) {
		items = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		// A null list counts as empty, so the ListView shows no rows.
		return this.items != null ? this.items.size() : 0;
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so the same id can refer to a different contact after
		// updateData.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final Contact contact = items.get(position);
		// Child views are looked up only for a new row; a recycled row reuses the ViewHolder
		// stored in its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.item,
					null);
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.phoneView = (TextView) convertView.findViewById(R.id.phone);
			viewHolder.selectIcon = (ImageView) convertView
					.findViewById(R.id.contact_txt_is_select);
			viewHolder.investTag = (TextView) convertView.findViewById(R.id.contact_txt_is_Invest);

			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Example: keys A, A, B. Position 1 has section 'A', whose first position is 0, so its
		// header is hidden. Position 2 is the first 'B' row and shows its header.
		int section = getSectionForPosition(position);

		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(contact.getSortKey());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}

		viewHolder.phoneView.setText(this.items.get(position).getPhone());
		viewHolder.titleView.setText(this.items.get(position).getName());
		
		// Both branches set the icon because a recycled row would otherwise keep the previous
		// contact's state.
		if(this.items.get(position).isSelected()){
			viewHolder.selectIcon.setBackgroundResource(R.drawable.contact_item_check);
		}else{
			viewHolder.selectIcon.setBackgroundResource(R.drawable.contact_item_uncheck);
		}
		
		if(this.items.get(position).isInvited()){
			viewHolder.investTag.setVisibility(View.VISIBLE);
		}else{
			viewHolder.investTag.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	final static class ViewHolder {
		TextView titleView;
		TextView catalogView;
		TextView phoneView;
		ImageView selectIcon;
		TextView investTag;
	}

	/**
	 * Returns the first character of the sort key as an int, e.g. "B" gives 66. An empty list or
	 * an empty key gives 0.
	 */
	public int getSectionForPosition(int position) {
		if (!Helper.isListEmpty(this.items)) {
			String key = items.get(position).getSortKey();

			if (!TextUtils.isEmpty(key)) {
				return key.charAt(0);
			}
		}

		return 0;
	}

	@Override
	public int getPositionForSection(int section) {
		// Scans for the first row whose uppercased key starts with the section char, treating an
		// empty key as 0 as getSectionForPosition does. Returns -1 when no row matches.
		for (int i = 0; i < getCount(); i++) {
			String key = items.get(i).getSortKey();

			int first = TextUtils.isEmpty(key) ? 0 : key.toUpperCase(Locale.getDefault()).charAt(0);
			if (first == section) {
				return i;
			}
		}

		return -1;
	}

	@Override
	public Object[] getSections() {
		return null;
	}

}
