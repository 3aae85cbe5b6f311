/*
 * Feeds a list view from a list of MajorItem, showing each item's name in a user_major_item row.
 * The list passed in is used directly, so later changes to it appear after notifyDataSetChanged.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.bean.MajorItem;

import java.util.List;

/**
 * 行业列表
 */
public class UserProfessionAdapter extends BaseAdapter {
	private Context context;
	private List<MajorItem> majorItems;

	public UserProfessionAdapter(Context context, List<MajorItem> majorItems) {
		this.context = context;
		this.majorItems = majorItems;
	}

	@Override
	public int getCount() {
		return majorItems.size();
	}

	@Override
	public Object getItem(int position) {
		return majorItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it does not stay with an item if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given and inflates a new one only when there is
		// none.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.user_major_item, null);
		}
		((TextView) convertView.findViewById(R.id.tv_major_name)).setText(majorItems.get(position).name);
		return convertView;
	}
}
