/*
 * Backs a list of lawyer rows kept in an ArrayList that the adapter creates and owns; callers fill
 * or empty it through removeAll, addItem and addAll, and each of these calls notifyDataSetChanged
 * so the list view redraws. getView binds a lawyer's name, domains, service count, address and
 * avatar to a row, and attaches three tap handlers. Each handler writes the lawyer's id, portrait
 * URL, name and phone, plus the service type "LAW_MONEY", to shared preferences through
 * SharePreUtil. It then starts one screen: the lawyer profile, a chat keyed by phone number, or a
 * phone query page. Every handler reads the list when tapped, not when the row is bound.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.PhoneQueryActivity;
import com.galrinor.fbb.base.FbbApplication;
import com.galrinor.fbb.bean.NearbyLawyerItem;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

public class ChinaLawyerListAdapter extends BaseAdapter {
	public Context context;

	/**
	 * The constructor creates this list empty, and the three mutators above change it in place. It
	 * is public, so outside code may also hold and edit the same list.
	 */
	public List<NearbyLawyerItem> nearbyLawyerItems;

	/**
	 * After this call getCount returns 0, and the notification makes the list view drop every row.
	 */
	public void removeAll() {
		nearbyLawyerItems.clear();
		notifyDataSetChanged();
	}
	public void addItem(NearbyLawyerItem lawyer) {
		this.nearbyLawyerItems.add(lawyer);
		notifyDataSetChanged();
	}
	/**
	 * Appends in the given order with a single notification. A null argument makes
	 * ArrayList.addAll throw before notifyDataSetChanged runs.
	 */
	public void addAll(List<NearbyLawyerItem> lawyers) {
		this.nearbyLawyerItems.addAll(lawyers);
		notifyDataSetChanged();
	}
	/**
	 * The context is used to start activities and to load avatars. Rows are inflated with
	 * FbbApplication.instance instead.
	 */
	public ChinaLawyerListAdapter(Context context) {
		this.context = context;
		nearbyLawyerItems = new ArrayList<NearbyLawyerItem>();
	}
	@Override
	public int getCount() {
		System.out.println("nearbyLawyerItems.size()=="+nearbyLawyerItems.size());
		// Positions passed to getView therefore run from 0 to size minus 1.
		return nearbyLawyerItems.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds a row, or reuses a recycled one through its ViewHolder tag, then binds the item at
	 * position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			
			// The row is inflated with no parent, so it is not attached here; the list view
			// attaches the view this method returns.
			convertView = View.inflate(FbbApplication.instance,R.layout.my_collect_lawyer_item, null);
			holder.ll_law_firms = (RelativeLayout) convertView.findViewById(R.id.ll_law_firms);
			holder.but_appoint = (Button) convertView.findViewById(R.id.but_appoint);
			holder.tv_name=(TextView) convertView.findViewById(R.id.tv_law_name);
			holder.riv_avatar = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
			holder.tv_lawType = (TextView) convertView.findViewById(R.id.tv_speciality);
			
			holder.tv_serviceCount = (TextView) convertView.findViewById(R.id.tv_amount);
			// 专家律师下面的距离
			holder.tv_distance =(TextView) convertView.findViewById(R.id.tv_distance);
			// 律师所在地
			holder.tv_location=(TextView) convertView.findViewById(R.id.tv_location);
			holder.ll_appoint = (LinearLayout) convertView
					.findViewById(R.id.ll_appoint);
			holder.ll_phone = (LinearLayout) convertView.findViewById(R.id.ll_phone);
			holder.tv_query = (TextView) convertView.findViewById(R.id.tv_query);
			holder.iv_query = (ImageView) convertView.findViewById(R.id.iv_query);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Listeners are set on every bind, not only when the row is inflated. A recycled row now
		// shows a different position, and each anonymous listener captures the final position
		// argument of this call.
		holder.ll_law_firms.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The item is read from the list when the row is tapped, not when it is bound. The
				// list must still hold this position at that moment, or get(position) throws.
				System.out.println("position===="+position);
				SharePreUtil.saveStringData(FbbApplication.instance,
						"lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(FbbApplication.instance,
						"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);
				SharePreUtil.saveStringData(FbbApplication.instance,
						"serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(FbbApplication.instance,
						"phoneNumber", nearbyLawyerItems.get(position).phone);
				SharePreUtil.saveStringData(FbbApplication.instance,
						"lawyerName",nearbyLawyerItems.get(position).lawyerName);
				// The profile screen receives only the lawyer id, inside a Bundle stored under the
				// extra key "bundle".
				Intent intent = new Intent();
				intent.setClass(context, NewLawyerInformationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lawyerId", nearbyLawyerItems.get(position).id);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			};
			
		});
		// Writes the same five preference values as the row tap, in a different order, then opens
		// chat.
		holder.ll_appoint.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(FbbApplication.instance, "点击咨询", Toast.LENGTH_SHORT).show();
				SharePreUtil.saveStringData(FbbApplication.instance,
						"lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(FbbApplication.instance,
						"lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);
				SharePreUtil.saveStringData(FbbApplication.instance,
						"serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(FbbApplication.instance,
						"lawyerName", nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(FbbApplication.instance,
						"phoneNumber", nearbyLawyerItems.get(position).phone);
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				// The lawyer's phone number doubles as the chat user id.
				context.startActivity(intent.putExtra
		                ("userId",nearbyLawyerItems.get(position).phone));
			}
		});
		// The phone area stores the same values, then passes the phone number under "phone" in a
		// Bundle to the query screen.
		holder.ll_phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(FbbApplication.instance, "点击咨询", Toast.LENGTH_SHORT).show();
				SharePreUtil.saveStringData(FbbApplication.instance, "lawyerId", nearbyLawyerItems.get(position).id);
				SharePreUtil.saveStringData(FbbApplication.instance, "lawyerImageUrl", nearbyLawyerItems.get(position).portrait_image_url);
				SharePreUtil.saveStringData(FbbApplication.instance, "serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(FbbApplication.instance, "lawyerName", nearbyLawyerItems.get(position).lawyerName);
				SharePreUtil.saveStringData(FbbApplication.instance, "phoneNumber",nearbyLawyerItems.get(position).phone);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("phone", nearbyLawyerItems.get(position).phone);
				intent.putExtra("bundle", bundle);
				intent.setClass(context, PhoneQueryActivity.class);
				context.startActivity(intent);
			}
		});
		// The same fixed label is set on every bind, so a recycled row never keeps other text.
		holder.but_appoint.setText("立即咨询");
		// default_avatar is passed for all three drawable arguments, so the same placeholder
		// appears whichever of them the loader uses.
		ImageLoaderUtils.setAsynImg(context, nearbyLawyerItems.get(position).portrait_image_url, 
				holder.riv_avatar, R.drawable.default_avatar, 
				R.drawable.default_avatar, R.drawable.default_avatar);
		holder.tv_name.setText(nearbyLawyerItems.get(position).lawyerName);
		// lawyerChildrenDomainId must not be null here. Each comma becomes the enumeration mark,
		// so "A,B" is shown as "A、B".
		holder.tv_lawType.setText(nearbyLawyerItems.get(position).lawyerChildrenDomainId.replace(",", "、"));

		System.out.println("nearbyLawyerItems.get(position).serviceCount"+nearbyLawyerItems.get(position).serviceCount);
		holder.tv_serviceCount.setText(nearbyLawyerItems.get(position).serviceCount);
		holder.tv_location.setText(nearbyLawyerItems.get(position).address);
		return convertView;
	}

	/**
	 * Holds the child views of one inflated row. It is stored as that row's tag, so it travels
	 * with the row when the row is recycled.
	 */
	class ViewHolder {
		private  RelativeLayout ll_law_firms ;
		private TextView tv_distance;
		private TextView tv_location;
		private TextView tv_serviceCount;
		private Button but_appoint;
		private RoundImageView riv_avatar;
		private TextView tv_name;
		private TextView tv_lawType;
		private LinearLayout ll_appoint;
		private LinearLayout ll_phone;
		private TextView tv_query;
		private ImageView iv_query;
	}
}
