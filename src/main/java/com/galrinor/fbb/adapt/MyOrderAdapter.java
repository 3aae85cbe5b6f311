/*
 * Lists the user's orders, showing for each one the lawyer's name and avatar, a content line, a
 * time line, a status button and a background that depends on the order type. Tapping a row first
 * stores the lawyer's id, name, image URL and phone, with serviceType set to "LAW_MONEY", through
 * SharePreUtil. It then opens one of three detail screens chosen by orderType and passes the
 * MyOrder object as the "myorder" extra. Tapping the avatar stores the same values and opens the
 * lawyer profile instead. The list changes only through removeAll, addItem and addAll, and each of
 * them refreshes the view.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.ConsultOrderDetailsActivity;
import com.galrinor.fbb.activity.LastAppointerOrderDetailsActivity;
import com.galrinor.fbb.activity.LastDocumentOrderDetailsActivity;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.bean.MyOrder;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单适配器
 */
public class MyOrderAdapter extends BaseAdapter {
	/**
	 * Used both to start the detail screens and, through its application context, for inflation
	 * and storage writes.
	 */
	private Context context;

	/**
	 * myOrders is declared further down but only assigned here, so the list is empty until addItem
	 * or addAll runs.
	 */
	public MyOrderAdapter(Context context) {
		this.context = context;
		myOrders = new ArrayList<>();
	}

	/**
	 * Clears the list and refreshes, so the view shows no rows until new orders are added.
	 */
	public void removeAll() {
		myOrders.clear();
		notifyDataSetChanged();
	}

	public void addItem(MyOrder order) {
		myOrders.add(order);
		notifyDataSetChanged();
	}

	/**
	 * Appends to the existing orders, so callers that replace a page call removeAll first.
	 */
	public void addAll(List<MyOrder> orders) {
		myOrders.addAll(orders);
		notifyDataSetChanged();
	}

	/** 模型的对象 */
	public List<MyOrder> myOrders;

	@Override
	public int getCount() {
		return myOrders.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * The id is the row index, so it carries no identity beyond the position.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Reuses the recycled view when one is passed in and takes its ViewHolder from the tag. A row
	 * is inflated only when the view is null.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			viewHolder = new ViewHolder();
			view = View.inflate(context.getApplicationContext(),
					R.layout.my_orderform_wei_fu_activity, null);
			viewHolder.riv_avatar = (RoundImageView) view
					.findViewById(R.id.riv_avatar);
			viewHolder.bt_cui_dan = (Button) view.findViewById(R.id.bt_cui_dan);
			viewHolder.tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			viewHolder.tv_data = (TextView) view.findViewById(R.id.tv_data);
			viewHolder.tv_location = (TextView) view
					.findViewById(R.id.tv_location);
			viewHolder.tv_names = (TextView) view.findViewById(R.id.tv_names);
			viewHolder.ll_whole_bg=(LinearLayout) view.findViewById(R.id.ll_whole_bg);
			// Without this tag, the else branch above would get no holder for a recycled view.
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		// The click listener is attached to the whole row and replaced on every bind, and it reads
		// myOrders at click time, not at bind time.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				// Comparing against the string literal means a null orderType does not throw; it
				// falls through to the final branch. For example, "LAW_CONSULT" opens the consult
				// details, "LAW_DOCUMENT" opens the document details, and "LAW_APPOINTMENT" or any
				// other value opens the appointment details.
				if ("LAW_CONSULT".equals(myOrders.get(position).orderType)) {
					//把律师的相关信息传递
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", myOrders.get(position).lawyerId);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", myOrders.get(position).lawyerName);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", myOrders.get(position).lawyerImageUrl);
					// Every branch stores the fixed value "LAW_MONEY" here, not the order's own
					// type.
					SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
					SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", myOrders.get(position).phone);
					
					intent.setClass(context,ConsultOrderDetailsActivity.class);
					// Passing a MyOrder to putExtra compiles only if MyOrder is Serializable or
					// Parcelable, so the details screen receives a copy carried in the Intent.
					intent.putExtra("myorder", myOrders.get(position));
					context.startActivity(intent);
				} else if ("LAW_DOCUMENT".equals(myOrders.get(position).orderType)) {
					//把律师的相关信息传递
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", myOrders.get(position).lawyerId);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", myOrders.get(position).lawyerName);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", myOrders.get(position).lawyerImageUrl);
					SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
					SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", myOrders.get(position).phone);
					
					intent.setClass(context,LastDocumentOrderDetailsActivity.class);
					intent.putExtra("myorder", myOrders.get(position));
					context.startActivity(intent);
				}else{
					//把律师的相关信息传递
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", myOrders.get(position).lawyerId);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", myOrders.get(position).lawyerName);
					SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", myOrders.get(position).lawyerImageUrl);
					SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
					SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", myOrders.get(position).phone);
					
					intent.setClass(context, LastAppointerOrderDetailsActivity.class);
					intent.putExtra("myorder", myOrders.get(position));
					context.startActivity(intent);
				}

			}
		});

		// Writes the same five keys as the row click, then hands only lawyerId to the profile
		// screen inside a nested Bundle under "bundle".
		viewHolder.riv_avatar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//把律师的相关信息传递
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", myOrders.get(position).lawyerId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", myOrders.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", myOrders.get(position).lawyerImageUrl);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_MONEY");
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", myOrders.get(position).phone);
				
				Intent intent = new Intent();
				intent.setClass(context,NewLawyerInformationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lawyerId", myOrders.get(position).lawyerId);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});

		viewHolder.tv_location.setText(myOrders.get(position).address);
		
		// Document orders show childrenDomainName as their content line, and every other type
		// shows content.
		if ("LAW_DOCUMENT".equals(myOrders.get(position).orderType)) {
			viewHolder.tv_content.setText(myOrders.get(position).childrenDomainName);
		} else {
			viewHolder.tv_content.setText(myOrders.get(position).content);
		}
		viewHolder.tv_names.setText(myOrders.get(position).lawyerName);
		viewHolder.tv_data.setText(myOrders.get(position).address);

		// The time line joins showTime and time with one space, so "Today" and "10:30" become
		// "Today 10:30".
		viewHolder.tv_location.setText(myOrders.get(position).showTime+" "+myOrders.get(position).time);

		ImageLoaderUtils.setAsynImg(context, myOrders.get(position).lawyerImageUrl, viewHolder.riv_avatar, R.drawable.default_avatar, R.drawable.default_avatar, R.drawable.default_avatar);
		
		// Every path below sets both the label and the background, so a recycled row never keeps
		// the previous order's status. Document orders count as complete on "DOWNLOADED", and all
		// other types on "FINISHED".
		if("LAW_DOCUMENT".equals(myOrders.get(position).orderType)){
			if("DOWNLOADED".equals(myOrders.get(position).status)){
				viewHolder.bt_cui_dan.setText("已完成");
				viewHolder.bt_cui_dan.setBackgroundResource(R.drawable.have_pay);
			}else{
				viewHolder.bt_cui_dan.setText("进行中");
				viewHolder.bt_cui_dan.setBackgroundResource(R.drawable.no_pay);
			}
		}else{
			if("FINISHED".equals(myOrders.get(position).status)){
				viewHolder.bt_cui_dan.setText("已完成");
				viewHolder.bt_cui_dan.setBackgroundResource(R.drawable.have_pay);
			}else{
				viewHolder.bt_cui_dan.setText("进行中");
				viewHolder.bt_cui_dan.setBackgroundResource(R.drawable.no_pay);
			}
			
			// This runs after the status check and overrides it. A non-document order whose
			// orderMoney is exactly "0" shows as complete whatever its status, so status "PAYING"
			// with orderMoney "0" ends as 已完成, while "0.00" does not match.
			if ("0".equals(myOrders.get(position).orderMoney)) {
				viewHolder.bt_cui_dan.setText("已完成");
				viewHolder.bt_cui_dan.setBackgroundResource(R.drawable.have_pay);
			}
		}
		
		// Only appointment and document orders get their own background, and every other type,
		// including "LAW_CONSULT" and a null type, gets ask_bg.
		if ("LAW_APPOINTMENT".equals(myOrders.get(position).orderType)) {
			viewHolder.ll_whole_bg.setBackgroundResource(R.drawable.meet_bg);
		}else if ("LAW_DOCUMENT".equals(myOrders.get(position).orderType)) {
			viewHolder.ll_whole_bg.setBackgroundResource(R.drawable.document_bg);
		}else{
			viewHolder.ll_whole_bg.setBackgroundResource(R.drawable.ask_bg);
		}

		return view;
	}

	/**
	 * Holds the seven child views of one inflated order row and is stored as the row view's tag.
	 */
	class ViewHolder {
		private RoundImageView riv_avatar;
		private Button bt_cui_dan;
		private TextView tv_content;
		private TextView tv_data;
		private TextView tv_location;
		private TextView tv_names;
		private LinearLayout ll_whole_bg;
	}
}
