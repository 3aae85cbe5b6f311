/*
 * Shows collected documents from a list the caller passes in. The adapter keeps that same list
 * reference and has no methods to change it, so the caller edits the list and calls
 * notifyDataSetChanged. Each row shows the document name, download and preview counts, price and
 * the lawyer's avatar. Three tap targets (pay area, preview area, avatar) each write the same
 * seven values to shared preferences before starting a screen: lawyer id, name, image URL, phone,
 * amount, category id, and service type "LAW_DOCUMENT". The screens are a chat keyed by the
 * lawyer's phone, the document preview, and the lawyer's profile.
 */
package com.galrinor.fbb.adapt;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.NewLawyerInformationActivity;
import com.galrinor.fbb.activity.PreviewDocumentActivity;
import com.galrinor.fbb.bean.SpecifyDocumentItem;
import com.galrinor.fbb.utils.ImageLoaderUtils;
import com.galrinor.fbb.utils.SharePreUtil;
import com.galrinor.fbb.view.RoundImageView;

import java.util.List;

public class CollectedDocumentAdapter extends BaseAdapter {
	
	Context context;
	List<SpecifyDocumentItem> documentItemList;
	
	/**
	 * Stores the caller's list reference without copying it. A null list makes getCount throw the
	 * first time the list view asks for a count.
	 */
	public CollectedDocumentAdapter(Context context, List<SpecifyDocumentItem> documentItemList) {
		super();
		this.context = context;
		this.documentItemList = documentItemList;
	}
	
	@Override
	public int getCount() {
		return documentItemList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderDocument holder;
		if(convertView == null) {
			holder = new ViewHolderDocument();
			// Rows are inflated with the application context and no parent; the list view attaches
			// the returned view.
			convertView = View.inflate(context.getApplicationContext(), R.layout.one_level_major_item, null);
			
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_load_number = (TextView) convertView.findViewById(R.id.tv_load_number);
			holder.tv_preview_number = (TextView) convertView.findViewById(R.id.tv_preview_number);
			holder.but_pay = (LinearLayout) convertView.findViewById(R.id.but_pay);
			holder.but_preview = (LinearLayout) convertView.findViewById(R.id.but_preview);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.riv = (RoundImageView) convertView.findViewById(R.id.riv_avatar);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolderDocument) convertView.getTag();
		}
		
		
		// Handlers are replaced on every bind because each one captures this call's final
		// position, and a recycled row may now show a different document.
		holder.but_pay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId",
						documentItemList.get(position).lawyerId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName",
						documentItemList.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", 
						documentItemList.get(position).imageUrl);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType",
						"LAW_DOCUMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", 
						documentItemList.get(position).phone);
				// The price is stored under "amount" and the document's category under
				// "categoryId". Both are written only by this adapter's handlers, not by the
				// lawyer adapters.
				SharePreUtil.saveStringData(context.getApplicationContext(), "amount",
						documentItemList.get(position).money);
				SharePreUtil.saveStringData(context.getApplicationContext(), "categoryId",
						documentItemList.get(position).categoryId);
				
				Intent intent = new Intent();
				intent.setClass(context, ChatActivity.class);
				// The lawyer's phone number is passed as the chat user id.
				context.startActivity(intent.putExtra
						("userId",documentItemList.get(position).phone));
			}
		});
		holder.but_preview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharePreUtil.saveStringData(context.getApplicationContext(), 
						"lawyerId", documentItemList.get(position).lawyerId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName",
						documentItemList.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", 
						documentItemList.get(position).imageUrl);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType",
						"LAW_DOCUMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", 
						documentItemList.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(), "amount",
						documentItemList.get(position).money);
				SharePreUtil.saveStringData(context.getApplicationContext(), "categoryId",
						documentItemList.get(position).categoryId);
				
				// The preview screen gets four string extras in a Bundle under "bundle": the
				// document id, its class under "type", "from" set to "free" and "collect" set to
				// "true".
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", documentItemList.get(position).getDocumentId());
				bundle.putString("type", documentItemList.get(position).getDocClass());
				bundle.putString("from", "free");
				bundle.putString("collect", "true");
				intent.putExtra("bundle", bundle);
				intent.setClass(context, PreviewDocumentActivity.class);
				context.startActivity(intent);
			}
		});
		// Tapping the avatar stores the same seven values, then opens the lawyer profile with only
		// lawyerId in the Bundle.
		holder.riv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId",
						documentItemList.get(position).lawyerId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName",
						documentItemList.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", 
						documentItemList.get(position).imageUrl);
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType",
						"LAW_DOCUMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", 
						documentItemList.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(), "amount",
						documentItemList.get(position).money);
				SharePreUtil.saveStringData(context.getApplicationContext(), "categoryId",
						documentItemList.get(position).categoryId);
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("lawyerId", documentItemList.get(position).lawyerId);
				intent.putExtra("bundle", bundle);
				intent.setClass(context, NewLawyerInformationActivity.class);
				context.startActivity(intent);
			}
		});
		
		holder.tv_name.setText(documentItemList.get(position).getName());
		// Counts are read through getters here, while the tap handlers read the public fields
		// directly.
		holder.tv_load_number.setText(documentItemList.get(position).getDownNumber());
		holder.tv_preview_number.setText(documentItemList.get(position).getPreviewNumber());
		// The price is shown after a fullwidth yen sign, so a money value of "30" displays as
		// "￥30".
		holder.tv_money.setText("￥" + documentItemList.get(position).getMoney());
		// The same default_avatar placeholder is passed for all three drawable arguments.
		ImageLoaderUtils.setAsynImg(context, documentItemList.get(position).getImageUrl(), holder.riv, R.drawable.default_avatar, 
				R.drawable.default_avatar, R.drawable.default_avatar);
		
		return convertView;
	}
	
	/**
	 * Caches one row's child views as its tag, so reuse skips findViewById.
	 */
	class ViewHolderDocument {
		private TextView tv_name;
		private TextView tv_load_number;
		private TextView tv_preview_number;
		private LinearLayout but_pay;
		private LinearLayout but_preview;
		private TextView tv_money;
		private RoundImageView riv;
	}

}
