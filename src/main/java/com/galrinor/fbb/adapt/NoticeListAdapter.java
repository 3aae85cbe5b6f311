/*
 * Shows lawyer rows in the same new_notice_listactivity layout as NearLawyerListAdapter, backed by
 * a list of NearbyLawyerItem that other code can also reach. addItem, addAll and removeAll change
 * the list and call notifyDataSetChanged. getView reuses rows through a ViewHolder kept as the
 * view tag and binds name, avatar, specialities, service count, distance and address. The three
 * tap targets save lawyer fields to shared preferences with serviceType LAW_CONSULT, then start
 * NewLawyerInformationActivity, ChatActivity or PhoneQueryActivity.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.PhoneQueryActivity;
import com.galrinor.fbb.bean.NearbyLawyerItem;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class NoticeListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Public, so other code can read or change it directly; changes made that way do not call
	 * notifyDataSetChanged, which only the methods below do.
	 */
	public List<NearbyLawyerItem> nearbyLawyerItems;
	public NoticeListAdapter(Context context) {
		this.context = context;
		nearbyLawyerItems = new ArrayList<NearbyLawyerItem>();
	}
	/**
	 * 清空适配器的列表中的所有内容
	 */
	public void removeAll() {
		nearbyLawyerItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * 向适配器的列表中添加一项
	 */
	public void addItem(NearbyLawyerItem lawyer) {
		// Appends at the end, so the positions of rows already shown stay the same.
		nearbyLawyerItems.add(lawyer);
		notifyDataSetChanged();
	}

	public void addAll(List<NearbyLawyerItem> lawyers){
		// Keeps the order of the given lawyers; even an empty list triggers a refresh.
		nearbyLawyerItems.addAll(lawyers);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		System.out
				.println("nearbyLawyerItems.size()==" + nearbyLawyerItems.size());
		return nearbyLawyerItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, because row data is read from nearbyLawyerItems
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Child lookups run only for a new row; a recycled convertView brings its ViewHolder back
		// through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflates with the given context itself and changes no visibility, so the distance
			// and location views keep the visibility set in the layout.
			convertView = View.inflate(context,
					R.layout.new_notice_listactivity,
					null);
			holder.ll_law_firms = (RelativeLayout) convertView.findViewById(R.id.ll_law_firms);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_law_name);
			holder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
			holder.tv_lawType = (TextView) convertView.findViewById(R.id.tv_speciality);
			holder.tv_serviceCount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.ll_appoint = (LinearLayout) convertView.findViewById(R.id.ll_appoint);
			holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holder.tv_query = (TextView) convertView.findViewById(R.id.tv_query);
			holder.iv_query = (ImageView) convertView.findViewById(R.id.iv_query);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A new listener replaces the old one on every bind, so a recycled row acts on its current
		// position.
		holder.ll_law_firms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// newLawyerId is saved whatever registerApp holds, before the registerApp check
				// below.
				SharePreUtil.saveStringData(context.getApplicationContext(), "newLawyerId", nearbyLawyerItems.get(position).id);
				Intent intent = new Intent();
				intent.setClass(context, NewLawyerInformationActivity.class);
				Bundle bundle=new Bundle();
				// The bundle carries lawyerId whatever registerApp holds.
				bundle.putString("lawyerId", nearbyLawyerItems.get(position).id);
				// The registerApp flag is stored on both paths. Only a registerApp of exactly
				// "false" stores nothing else. Any other value, including null, also stores id,
				// name, type and image. phoneNumber is not written on either path.
				if ("false".equals(nearbyLawyerItems.get(position).registerApp)) {
					SharePreUtil.saveStringData(context.getApplicationContext(), "registerApp", nearbyLawyerItems.get(position).registerApp);
				} else {
					SharePreUtil.saveStringData(context.getApplicationContext(), "registerApp", nearbyLawyerItems.get(position).registerApp);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", nearbyLawyerItems.get(position).id);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", nearbyLawyerItems.get(position).lawyerName);
					SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_CONSULT");
					SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);
				}
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});
		holder.ll_appoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The toast uses the given context, while the preference writes use its
				// application context.
				Toast.makeText(context, "点击咨询", Toast.LENGTH_SHORT).show();
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", nearbyLawyerItems.get(position).lawyerName);
				// Only this path writes consult_type, with the same LAW_CONSULT value as
				// serviceType.
				SharePreUtil.saveStringData(context.getApplicationContext(), "consult_type", "LAW_CONSULT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_CONSULT");
				SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);

				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				// The lawyer's phone field serves as the chat userId and is not saved to
				// preferences here.
				context.startActivity(intent.putExtra("userId", nearbyLawyerItems.get(position).phone));		
			}
		});
		holder.ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context, "点击咨询", Toast.LENGTH_SHORT).show();
				// Saves the same id, name, service type and image as the chat path, but not
				// consult_type.
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_CONSULT");
				SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The phone reaches PhoneQueryActivity only through the bundle, under phone.
				bundle.putString("phone", nearbyLawyerItems.get(position).phone);
				intent.putExtra("bundle", bundle);
				intent.setClass(context, PhoneQueryActivity.class);
				context.startActivity(intent);
			}
		});
		ImageLoaderUtils.setAsynImg(context,
				nearbyLawyerItems.get(position).portrait_image_url,
				holder.riv_avatar, R.drawable.default_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar);
		holder.tv_name.setText(nearbyLawyerItems.get(position).lawyerName);
		// Comma separated specialities are joined with "、", so "a,b,c" becomes "a、b、c"; replace
		// needs a non-null value.
		holder.tv_lawType.setText(nearbyLawyerItems.get(position).lawyerChildrenDomainId.replace(",", "、"));
		System.out
				.println("nearbyLawyerItems.get(position).serviceCount" + nearbyLawyerItems.get(position).serviceCount);
		holder.tv_serviceCount.setText(nearbyLawyerItems.get(position).serviceCount);
		// Here a space separates value and unit, so 2.5 shows as "2.5 km".
		holder.tv_distance.setText(nearbyLawyerItems.get(position).distance+" km");
		// The location line shows the item's address.
		holder.tv_location.setText(nearbyLawyerItems.get(position).address);
		
		return convertView;
	}

	/**
	 * Holds one row's looked-up child views and is kept as that row's tag, so recycled rows skip
	 * findViewById.
	 */
	class ViewHolder {
		private RelativeLayout ll_law_firms;
		private TextView tv_name;
		private RoundImageView riv_avatar;
		private TextView tv_lawType;
		private TextView tv_serviceCount;
		private TextView tv_location;
		private TextView tv_distance;
		private LinearLayout ll_appoint;
		private LinearLayout ll_phone;
		private TextView tv_query;
		private ImageView iv_query;
	}

}
