/*
 * Lists UnSatisfiedReasonsItem names as tappable check rows and adds one last row holding a
 * free-text comment box. The checked state of each reason is kept by position in isSelected, which
 * the constructor fills with false for every reason. The comment text is kept in comment and
 * updated as the user types. Because getView builds a new row on each call, it redraws every row
 * from that state. Callers read the results through getSelectedPositions and getComment.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.bean.UnSatisfiedReasonsItem;

import java.util.HashMap;
import java.util.List;

public class UnsatisfiedReasonsAdapter extends BaseAdapter {
	private Context context;
	/**
	 * isSelected has keys only for the indices present at construction, so this list must not grow
	 * afterwards, or getView finds no entry for the new rows.
	 */
	public List<UnSatisfiedReasonsItem> reasons;
	/**
	 * Maps a position to its checked flag, for reason rows only; the comment row has no entry.
	 */
	public HashMap<Integer, Boolean> isSelected;
	/**
	 * Trimmed text of the comment box, null until the user first edits it.
	 */
	String comment;

	public String getComment() {
		return comment;
	}

	public HashMap<Integer, Boolean> getSelectedPositions()
	{
		// Returns the live map rather than a copy, so it reflects taps made after the call.
		return isSelected;
	}

	public UnsatisfiedReasonsAdapter(Context context,List<UnSatisfiedReasonsItem> nearbyLawyerItem) {
		this.context=context;
		this.reasons = nearbyLawyerItem;
		init();
	}
	
	/**
	 * Every reason starts unselected, so with 3 reasons the map is {0=false, 1=false, 2=false}.
	 */
	private void init() {
		isSelected = new HashMap<Integer, Boolean>();
		for(int i=0;i<reasons.size();i++)
		{
			 isSelected.put(i, false);
		}	
	}
	/**
	 * Holds the row most recently built by getView and is overwritten on every call.
	 */
	private View view;
	/**
	 * With 3 reasons the list shows 4 rows: positions 0 to 2 are reasons and position 3 is the
	 * comment box.
	 */
	@Override
	public int getCount() {
		// 最后一项为填写意见的输入框
		return  reasons.size()+1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		System.out.println("position===="+position);
		// convertView is ignored and a fresh row is inflated on every call, so check state and
		// background are restored from isSelected, and the typed text from comment, rather than
		// carried by a recycled view. Position reasons.size() is the comment row.
		if (position==reasons.size()) {
			final ViewHolder holder = new ViewHolder();
			view = View.inflate(context.getApplicationContext(),
					R.layout.specificed_unsatisfied_reasons_item,null);
			holder.et_comment=(EditText) view.findViewById(R.id.et_comment);
			// Restores the earlier text into the new box; a null comment shows as empty.
			holder.et_comment.setText(comment);
			holder.et_comment.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// Leading and trailing spaces are dropped, so "  too slow " is stored as "too
					// slow".
					comment = holder.et_comment.getText().toString().trim();
				}
			});
			
			
		}else {
			final ViewHolder holder = new ViewHolder();
			view = View.inflate(context.getApplicationContext(),
					R.layout.unsatisfied_reasons_item,null);
			holder.tv_civil = (TextView) view.findViewById(R.id.tv_civil);
			holder.cb_checkbox = (CheckBox) view.findViewById(R.id.cb_checkbox);
			holder.ll_withdraw_deposit=(LinearLayout) view.findViewById(R.id.ll_withdraw_deposit);
			view.setTag(holder);
			
			// A tap anywhere on the row toggles the checkbox, the map entry and the background
			// together, keeping the three in step.
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (position != reasons.size()) {
						if (holder.cb_checkbox.isChecked()) {
							holder.cb_checkbox.setChecked(false);
							isSelected.put(position, false);
							holder.ll_withdraw_deposit.setBackgroundResource(R.drawable.unsatisfied_unpressed);
						} else {
							holder.cb_checkbox.setChecked(true);
							isSelected.put(position, true);
							holder.ll_withdraw_deposit.setBackgroundResource(R.drawable.unsatisfied_pressed);
						}
					}
					
				}
			});
			holder.tv_civil.setText(reasons.get(position).getName());
			// Unboxing needs a map entry for this position. An unchecked row keeps the background
			// set in the layout, because the row is newly inflated.
			if (isSelected.get(position)) {
				holder.cb_checkbox.setChecked(true);
				holder.ll_withdraw_deposit.setBackgroundResource(R.drawable.unsatisfied_pressed);
			} else {
				holder.cb_checkbox.setChecked(false);
			}
		}
		return view;
	}
	
	class ViewHolder {
		private TextView tv_civil;
		private EditText et_comment;
		private CheckBox cb_checkbox;
		private LinearLayout ll_withdraw_deposit;
	}

}
