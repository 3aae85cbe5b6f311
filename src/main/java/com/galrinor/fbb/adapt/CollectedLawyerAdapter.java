/*
 * Lists collected lawyers from a caller-supplied list that the adapter keeps by reference. Each
 * row shows the lawyer's name, speciality after a fixed label, avatar, service count and address.
 * Two tap handlers first store the service type "LAW_MONEY" and the lawyer's id, portrait URL,
 * name and phone in shared preferences. The row area then opens the lawyer profile with lawyerId
 * in a Bundle, and the appoint button opens chat with the phone number as "userId".
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.bean.CollectedLawyer;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

import java.util.List;

public class CollectedLawyerAdapter extends BaseAdapter {
	Context context;
	List<CollectedLawyer> collectedLawyerList;
	/**
	 * The list is not copied, so changes the caller makes show up only after notifyDataSetChanged
	 * is called on this adapter.
	 */
	public CollectedLawyerAdapter(Context context, List<CollectedLawyer> collectedLawyerList) {
		super();
		this.context = context;
		this.collectedLawyerList = collectedLawyerList;
	}

	@Override
	public int getCount() {
		return collectedLawyerList.size();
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
		ViewHolder holder;
		if(convertView == null) {
			holder = new ViewHolder();
			// New rows are inflated with the application context and no parent; later binds reuse
			// the row through its ViewHolder tag.
			convertView = View.inflate(context.getApplicationContext(), R.layout.china_lawyer_list_item, null);
			holder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
			holder.tv_law_name = (TextView) convertView.findViewById(R.id.tv_law_name);
			holder.tv_speciality = (TextView) convertView.findViewById(R.id.tv_speciality);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.but_appoint = (Button) convertView.findViewById(R.id.but_appoint);
			holder.ll_law_firms = (RelativeLayout) convertView.findViewById(R.id.ll_law_firms);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Both handlers are reattached on every bind so that a recycled row acts on the position
		// it now shows.
		holder.ll_law_firms.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// These preference keys match the ones the other lawyer adapters write, so the
				// values stored by the most recent tap in any of these lists replace earlier ones.
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", 
						collectedLawyerList.get(position).lawyerId);
				SharePreUtil.saveStringData(context
						.getApplicationContext(),
						"lawyerImageUrl", collectedLawyerList.get(position).portraitUrl);
				SharePreUtil.saveStringData(context
						.getApplicationContext(),
						"lawyerName", collectedLawyerList.get(position).LawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), 
						"phoneNumber", collectedLawyerList.get(position).phone);
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("lawyerId", collectedLawyerList.get(position).lawyerId);
				intent.putExtra("bundle", bundle);
				intent.setClass(context, NewLawyerInformationActivity.class);
				context.startActivity(intent);
			}
		});
		
		holder.but_appoint.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", 
						collectedLawyerList.get(position).lawyerId);
				SharePreUtil.saveStringData(context
						.getApplicationContext(),
						"lawyerImageUrl", collectedLawyerList.get(position).portraitUrl);
				SharePreUtil.saveStringData(context
						.getApplicationContext(),
						"lawyerName", collectedLawyerList.get(position).LawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", 
						collectedLawyerList.get(position).phone);
				
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				// The lawyer's phone number serves as the chat user id, as in the other adapters.
				context.startActivity(intent.putExtra
						("userId",collectedLawyerList.get(position).phone));
			}
		});
		
		holder.tv_law_name.setText(collectedLawyerList.get(position).getLawyerName());
		// A fixed label is prefixed to the speciality text on every bind.
		holder.tv_speciality.setText("专业：" + collectedLawyerList.get(position).getSpeciality());
		// The same default_avatar placeholder is passed for all three drawable arguments.
		ImageLoaderUtils.setAsynImg(context, collectedLawyerList.get(position).getPortraitUrl(),
				 holder.riv_avatar, R.drawable.default_avatar, 
					R.drawable.default_avatar, R.drawable.default_avatar);
		holder.tv_amount.setText(collectedLawyerList.get(position).getServiceCount());
		holder.tv_location.setText(collectedLawyerList.get(position).getAddress());
		
		return convertView;
	}
	
	/**
	 * Holds one inflated row's child views. It is stored as the row's tag and read back when the
	 * row is reused.
	 */
	class ViewHolder {
		private RoundImageView riv_avatar;
		private TextView tv_law_name;
		private TextView tv_speciality;
		private TextView tv_location;
		private TextView tv_amount;
		private Button but_appoint;
		private RelativeLayout ll_law_firms ;
	}

}
