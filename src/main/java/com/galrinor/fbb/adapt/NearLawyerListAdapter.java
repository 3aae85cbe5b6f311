/*
 * Shows a list of nearby lawyers, one row per NearbyLawyerItem, in the new_notice_listactivity
 * layout. Callers fill the backing list through addItem, addAll and removeAll, and each of these
 * calls notifyDataSetChanged so the ListView asks getView to rebind its rows. getView keeps a
 * row's child views in a ViewHolder stored as the view tag, then binds name, avatar, specialities,
 * service count, distance and city. Each of the three tap targets first copies the lawyer's fields
 * into shared preferences through SharePreUtil, with serviceType LAW_MONEY, and then starts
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

public class NearLawyerListAdapter extends BaseAdapter {
	/**
	 * Used to inflate rows and start activities; its application context is used for toasts and
	 * for every preference write.
	 */
	private Context context;
	/**
	 * Backing list for every row, where the position given to getView is an index into it. It
	 * starts empty and changes only through removeAll, addItem and addAll.
	 */
	private List<NearbyLawyerItem> nearbyLawyerItems;

	public NearLawyerListAdapter(Context context) {
		this.context = context;
		nearbyLawyerItems = new ArrayList<NearbyLawyerItem>();
	}
	
	/**
	 * Returns the same count as getCount, but without printing it.
	 */
	public int getAdapterSize() {
		return nearbyLawyerItems.size();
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
		// Appending at the end leaves the positions of rows already shown unchanged; duplicates
		// are not filtered out.
		nearbyLawyerItems.add(lawyer);
		notifyDataSetChanged();
	}

	public void addAll(List<NearbyLawyerItem> lawyers){
		// Appends in the order given; a null list throws, as ArrayList.addAll does for a null
		// collection.
		nearbyLawyerItems.addAll(lawyers);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		System.out
				.println("nearbyLawyerItems.size()===" + nearbyLawyerItems.size());
		return nearbyLawyerItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are bound straight from nearbyLawyerItems, so getItem yields null for every
		// position, and so does AdapterView.getItemAtPosition.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so the same lawyer can get a different id after
		// removeAll and a reload.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a freshly inflated row needs its child views looked up; a recycled row already
		// carries its ViewHolder as its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent drops the layout_ attributes on the row's root, and the
			// ListView supplies default layout parameters instead.
			convertView = View.inflate(context.getApplicationContext(),
					R.layout.new_notice_listactivity,null);
			holder.ll_law_firms = (RelativeLayout) convertView.findViewById(R.id.ll_law_firms);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_law_name);
			holder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
			holder.tv_lawType = (TextView) convertView.findViewById(R.id.tv_speciality);
			holder.tv_serviceCount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.iv_location = (ImageView) convertView.findViewById(R.id.location);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			// Visibility is set once, at inflation, and rebinding never changes it, so recycled
			// rows keep the distance shown and the location icon hidden.
			holder.tv_distance.setVisibility(View.VISIBLE);
			holder.iv_location.setVisibility(View.GONE);
			holder.ll_appoint = (LinearLayout) convertView.findViewById(R.id.ll_appoint);
			holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holder.tv_query = (TextView) convertView.findViewById(R.id.tv_query);
			holder.iv_query = (ImageView) convertView.findViewById(R.id.iv_query);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on each bind, so a recycled row acts on the position it
		// currently shows; the item itself is read from the list at click time.
		holder.ll_law_firms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The id is saved under both newLawyerId and lawyerId and is also passed in the
				// bundle as lawyerId; all preference writes finish before startActivity.
				SharePreUtil.saveStringData(context.getApplicationContext(), "newLawyerId", nearbyLawyerItems.get(position).id);
				Intent intent = new Intent();
				intent.setClass(context, NewLawyerInformationActivity.class);
				Bundle bundle=new Bundle();
				bundle.putString("lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(context.getApplicationContext(), "registerApp", nearbyLawyerItems.get(position).registerApp);
				
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", nearbyLawyerItems.get(position).id);
				// All three tap paths in this adapter tag the chosen lawyer with serviceType
				// LAW_MONEY.
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", nearbyLawyerItems.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);
				// The bundle travels as a single extra named bundle, not as top-level extras.
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});
		holder.ll_appoint.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Saves the same lawyer keys as the row click, except newLawyerId and registerApp.
				Toast.makeText(context.getApplicationContext(), "点击咨询", Toast.LENGTH_SHORT).show();
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", nearbyLawyerItems.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);
				
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				// The chat partner is identified by the lawyer's phone field, passed as the userId
				// extra.
				context.startActivity(intent.putExtra("userId", nearbyLawyerItems.get(position).phone));		
			}
		});
		holder.ll_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context.getApplicationContext(), "点击咨询", Toast.LENGTH_SHORT).show();
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", nearbyLawyerItems.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The phone is both saved as phoneNumber and passed in the bundle under phone.
				bundle.putString("phone", nearbyLawyerItems.get(position).phone);
				intent.putExtra("bundle", bundle);
				intent.setClass(context, PhoneQueryActivity.class);
				context.startActivity(intent);
			}
		});
		// default_avatar is passed in each of the three drawable slots, so whichever fallback the
		// loader uses shows the same picture.
		ImageLoaderUtils.setAsynImg(context,
				nearbyLawyerItems.get(position).portrait_image_url,
				holder.riv_avatar, R.drawable.default_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar);
		holder.tv_name.setText(nearbyLawyerItems.get(position).lawyerName);
		// Specialities arrive comma separated, and each comma becomes the Chinese enumeration
		// comma, so "a,b" shows as "a、b"; replace needs a non-null value.
		holder.tv_lawType.setText(nearbyLawyerItems.get(position).lawyerChildrenDomainId.replace(",", "、"));
		System.out
				.println("nearbyLawyerItems.get(position).serviceCount" + nearbyLawyerItems.get(position).serviceCount);
		holder.tv_serviceCount.setText(nearbyLawyerItems.get(position).serviceCount);
		// String concatenation adds the unit with no space, so a distance of 2.5 shows as "2.5km".
		holder.tv_distance.setText(nearbyLawyerItems.get(position).distance+"km");
		// The location line shows the firm's city, where NoticeListAdapter shows the address.
		holder.tv_location.setText(nearbyLawyerItems.get(position).law_firm_city);
		return convertView;
	}


	/**
	 * Caches one row's child views so that findViewById runs only when the row is inflated.
	 */
	class ViewHolder {
		private RelativeLayout ll_law_firms;
		private TextView tv_name;
		private RoundImageView riv_avatar;
		private TextView tv_lawType;
		private TextView tv_serviceCount;
		private ImageView iv_location;
		private TextView tv_location;
		private TextView tv_distance;
		private LinearLayout ll_appoint;
		private LinearLayout ll_phone;
		private TextView tv_query;
		private ImageView iv_query;
	}
}
