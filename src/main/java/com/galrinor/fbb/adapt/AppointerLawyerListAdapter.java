/*
 * Backs a list view of nearby lawyers with an internal ArrayList that removeAll, addItem and
 * addAll change, each calling notifyDataSetChanged so the list redraws. getView reuses or inflates
 * a row through a ViewHolder kept in the view's tag, then fills it from the lawyer at that
 * position. Each row gets three click handlers that copy that lawyer's fields into shared
 * preferences before starting another screen. The row opens NewLawyerInformationActivity, the
 * consult area opens ChatActivity with the phone number as "userId", and the phone area opens
 * PhoneQueryActivity.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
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

public class AppointerLawyerListAdapter extends BaseAdapter {
	
    /**
     * Row data; getView and the click handlers index it directly by list position.
     */
    private List<NearbyLawyerItem> nearbyLawyerItems;
	private Context context;
	
	 public AppointerLawyerListAdapter(Context context) {
		 this.context = context;
		 // Starts empty, so getCount is 0 until items are added.
		 nearbyLawyerItems = new ArrayList<NearbyLawyerItem>();
	}
	 
    public void removeAll(){
    	nearbyLawyerItems.clear();
    	notifyDataSetChanged();
    }
	
	public void addItem(NearbyLawyerItem lawyer){
		nearbyLawyerItems.add(lawyer);
		notifyDataSetChanged();
	}
	
	public void addAll(List<NearbyLawyerItem> lawyers){
		// Appends after any existing items; call removeAll first to replace the list.
		// ArrayList.addAll throws a NullPointerException if the argument is null.
		nearbyLawyerItems.addAll(lawyers);
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return nearbyLawyerItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position; row data is read straight from the list instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever items are removed or the list is
		// reloaded.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// A null convertView means no row can be reused: inflate one and cache its child lookups
		// in a new holder; otherwise take the holder back from the tag.
		if (null == convertView) {
			holder = new ViewHolder();
			convertView = View.inflate(context.getApplicationContext(), R.layout.new_notice_listactivity, null);
			holder.ll_law_firms = (RelativeLayout) convertView.findViewById(R.id.ll_law_firms);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_law_name);
			holder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
			holder.tv_lawType = (TextView) convertView.findViewById(R.id.tv_speciality);
			holder.tv_serviceCount = (TextView) convertView.findViewById(R.id.tv_amount);
			holder.iv_location = (ImageView) convertView.findViewById(R.id.location);
			holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tv_location = (TextView)convertView.findViewById(R.id.tv_location);
			// Visibility is set only at inflation; since every row gets the same setting, reused
			// rows keep it.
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
		
		// Listeners are set on every call, reused rows included, so each one captures the current
		// final position. If they were set only at inflation, a recycled row would still act on
		// the lawyer it first showed.
		holder.ll_law_firms.setOnClickListener(new  OnClickListener() {
			@Override
			public void onClick(View v) {
				// newLawyerId is saved on every row click, before the registerApp check.
				SharePreUtil.saveStringData(context.getApplicationContext(),"newLawyerId",nearbyLawyerItems.get(position).id);
				Intent intent = new Intent();
				intent.setClass(context, NewLawyerInformationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lawyerId", nearbyLawyerItems.get(position).id);
				// Only the exact string "false" counts as unregistered. That case stores just
				// registerApp. Null or any other value stores registerApp and the full lawyer
				// details used by the consult and phone screens.
				if ("false".equals(nearbyLawyerItems.get(position).registerApp)) {
					SharePreUtil.saveStringData(context.getApplicationContext(), "registerApp", nearbyLawyerItems.get(position).registerApp);
				} else {
					SharePreUtil.saveStringData(context.getApplicationContext(), "registerApp", nearbyLawyerItems.get(position).registerApp);
					SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerId",nearbyLawyerItems.get(position).id);
					SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType","LAW_APPOINTMENT");
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName",nearbyLawyerItems.get(position).lawyerName);
					SharePreUtil.saveStringData(context.getApplicationContext(), "childrenDomainName",nearbyLawyerItems.get(position).lawyerChildrenDomainId);
					SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber",nearbyLawyerItems.get(position).phone);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl",nearbyLawyerItems.get(position).portrait_image_url);
				}
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});
		
		holder.ll_appoint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(context.getApplicationContext(), "点击咨询", Toast.LENGTH_SHORT).show();
				// Saves the same lawyer fields as the phone handler plus consult_type, then opens
				// the chat with the lawyer's phone number passed as "userId".
				SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerId",nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(context, "consult_type","LAW_APPOINTMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType","LAW_APPOINTMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName",nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "childrenDomainName",nearbyLawyerItems.get(position).lawyerChildrenDomainId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber",nearbyLawyerItems.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl",nearbyLawyerItems.get(position).portrait_image_url);
				
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				context.startActivity(intent.putExtra("userId",nearbyLawyerItems.get(position).phone));
			}
			
		});
		holder.ll_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(context.getApplicationContext(), "点击咨询", Toast.LENGTH_SHORT).show();
				// Same fields as the consult handler except consult_type; the phone number also
				// goes into a Bundle sent as the "bundle" extra.
				SharePreUtil.saveStringData(context.getApplicationContext(),"lawyerId",nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType","LAW_APPOINTMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName",nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "childrenDomainName",nearbyLawyerItems.get(position).lawyerChildrenDomainId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber",nearbyLawyerItems.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl",nearbyLawyerItems.get(position).portrait_image_url);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("phone", nearbyLawyerItems.get(position).phone);
				intent.putExtra("bundle",bundle );
				intent.setClass(context, PhoneQueryActivity.class);
				context.startActivity(intent);
			}
			
		});
		
		// The avatar is loaded asynchronously on each bind, with default_avatar passed for all
		// three image slots.
		ImageLoaderUtils.setAsynImg(context,  nearbyLawyerItems.get(position).portrait_image_url, holder.riv_avatar, R.drawable.default_avatar
  				, R.drawable.default_avatar, R.drawable.default_avatar);

		holder.tv_name.setText(nearbyLawyerItems.get(position).lawyerName);
		// Commas in the speciality list become the Chinese list mark, e.g. "a,b,c" shows as
		// "a、b、c"; a null value throws here.
		holder.tv_lawType.setText(nearbyLawyerItems.get(position).lawyerChildrenDomainId.replace(",", "、"));
		System.out.println("nearbyLawyerItems.get(position).serviceCount"+nearbyLawyerItems.get(position).serviceCount);
		
		holder.tv_serviceCount.setText(nearbyLawyerItems.get(position).serviceCount);
		// The distance gets a "km" suffix through string concatenation, e.g. 2.5 shows as "2.5km".
		holder.tv_distance.setText(nearbyLawyerItems.get(position).distance + "km");
		holder.tv_location.setText(nearbyLawyerItems.get(position).law_firm_city);
		return convertView;
	}
	
	/**
	 * Holds one row's child views so getView can skip findViewById when a row is reused; it is
	 * stored as the row view's tag.
	 */
	class ViewHolder {
		private RelativeLayout ll_law_firms;
		private TextView tv_name;
		private TextView tv_lawType;
		private RoundImageView riv_avatar;
		private TextView tv_serviceCount;
		private ImageView iv_location;
		private TextView tv_distance;
		private TextView tv_location;
		private LinearLayout ll_phone;
		private LinearLayout ll_appoint;
		private TextView tv_query;
		private ImageView iv_query;
		
	}

}
