/*
 * Binds a list of RespondAutoModel rows to list items, each showing a name, a month-plus-unit
 * string, a description and an on/off switch. getView inflates a row once and caches its views in
 * a ViewHolder stored as the view's tag. Later calls reuse that holder and rebind the text and
 * switch state. User toggles reach the OnItemCheckedListener set through setItemCheckedListener,
 * together with the row's current position.
 */
package com.telrano.licaiwang168.content;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.telrano.licaiwang168.R;
import com.telrano.licaiwang168.net.bean.respond.RespondAutoModel;
import com.telrano.licaiwang168.widget.SwitchButton.SwitchButton;

import java.util.List;

public class AutomaticAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RespondAutoModel> models;

	public AutomaticAdapter(Context context,List<RespondAutoModel> models) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.models = models;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the adapter can be built before any data arrives.
		return models !=null? models.size():0;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView != null) {
			viewHolder = (ViewHolder) convertView.getTag();
		} else {
			viewHolder = new ViewHolder();
			// A final copy lets the anonymous switch listener read this holder's position and
			// binding flag at the moment of a toggle.
			final ViewHolder holder = viewHolder;
			// 得到自己定义的View布局的列表xml
			convertView = inflater.inflate(R.layout.fragment_automatic_item,
					parent, false);
			// 找控件的方式
			viewHolder.switchView = (SwitchButton) convertView.findViewById(R.id.automatic_cb_one);
			viewHolder.contentText = (TextView) convertView.findViewById(R.id.automatic_txt_one_month_contents);
			viewHolder.unitText = (TextView) convertView.findViewById(R.id.automatic_txt_one_month_string);
			viewHolder.monthText = (TextView) convertView.findViewById(R.id.automatic_txt_one_month);
			

			viewHolder.switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					// The listener field is read on each toggle, so a listener set after rows
					// already exist still receives events.
					if (!holder.binding && AutomaticAdapter.this.itemListener != null) {
						// 使用当前绑定的位置，视图复用时位置会变化
						itemListener.onItemChecked(holder.position, buttonView,isChecked);
					}
				}
			});

			// 保存记录的方式
			convertView.setTag(viewHolder);
		}

		RespondAutoModel model = models.get(position);
		viewHolder.position = position;
		viewHolder.monthText.setText(model.getName());
		// For example, a month of 6 and a unit of "M" yield "6M".
		String names = model.getMonth() + model.getUnit();
		viewHolder.unitText.setText(names);
		viewHolder.contentText.setText(model.getApar());
		// binding stays true while setChecked runs, so the switch listener ignores this
		// programmatic change. Without it, every rebind of a recycled row would be reported as a
		// toggle.
		viewHolder.binding = true;
		// Only an isopen value of 1 turns the switch on; any other value, such as 0 or 2, leaves
		// it off.
		if (model.getIsopen()==1) {
			viewHolder.switchView.setChecked(true);
		} else {
			viewHolder.switchView.setChecked(false);
		}
		viewHolder.binding = false;
		
		return convertView;
	}

	/**
	 * Holds one row's views, the position that row currently shows, and the binding flag read by
	 * the switch listener.
	 */
	private class ViewHolder {
		private TextView monthText, unitText, contentText;
		private SwitchButton switchView;
		private int position;
		private boolean binding;
	}
	
	public interface OnItemCheckedListener {
		public void onItemChecked(int position, CompoundButton buttonView,boolean isChecked);
	}

	private OnItemCheckedListener itemListener;

	public void setItemCheckedListener(OnItemCheckedListener itemListener) {
		this.itemListener = itemListener;
	}

}
