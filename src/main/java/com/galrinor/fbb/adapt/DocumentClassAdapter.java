/*
 * Adapter that shows a list of ProfessionDirection entries as rows carrying only each entry's
 * name. It reads the list it was given directly, so a change to that list shows after the adapter
 * is notified.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.bean.ProfessionDirection;

import java.util.List;

/**
 * 文书分类适配器
 */
public class DocumentClassAdapter extends BaseAdapter {
	private Context context;
	private List<ProfessionDirection> directions;

	public DocumentClassAdapter(Context context, List<ProfessionDirection> directions) {
		this.context = context;
		this.directions = directions;
	}

	@Override
	public int getCount() {
		return directions.size();
	}

	@Override
	public Object getItem(int position) {
		return directions.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The row layout is inflated only when no recycled view is passed in; otherwise the old
		// row's text is overwritten.
		if (view == null) {
			view = View.inflate(context, R.layout.new_one_level_major_item, null);
		}
		((TextView) view.findViewById(R.id.tv_civil)).setText(directions.get(position).getName());
		return view;
	}
}
