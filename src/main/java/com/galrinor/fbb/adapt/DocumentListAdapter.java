/*
 * Shows one category's legal documents as list rows, each with a name, download count, preview
 * count, a price and an avatar image loaded asynchronously. Callers fill the rows through
 * removeAll, addItem and addAll, and getView binds each position into a row view that may be
 * recycled. Each row has three click targets: the pay area, the preview area and the avatar.
 * Before starting its screen, each target stores the row's lawyer fields and the adapter's
 * category as strings through SharePreUtil. The pay area then opens the chat screen, the preview
 * area opens the document preview, and the avatar opens the lawyer profile.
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

import java.util.ArrayList;
import java.util.List;

// 一级适配器
public class DocumentListAdapter extends BaseAdapter {
	/**
	 * Rows of one document category. categoryId is that category and is saved as "categoryId"
	 * whichever row is clicked. Each mutator below calls notifyDataSetChanged, so change the list
	 * only through them and from the UI thread.
	 */
	List<SpecifyDocumentItem> documentItems;
	/**
	 * Activities are started directly from this context with no new-task flag added, while
	 * inflation and storage writes mostly use its application context.
	 */
	private Context context;
	private String categoryId;

	/**
	 * The adapter starts with no rows, and getCount is 0 until addItem or addAll runs.
	 */
	public DocumentListAdapter(Context context, String categoryId) {
		this.context = context;
		documentItems = new ArrayList<>();
		this.categoryId = categoryId;
	}

	/**
	 * Usually followed by addAll to replace the contents, because addAll on its own only appends.
	 */
	public void removeAll() {
		documentItems.clear();
		notifyDataSetChanged();
	}

	public void addItem(SpecifyDocumentItem document) {
		documentItems.add(document);
		notifyDataSetChanged();
	}

	/**
	 * Appends in order and keeps duplicates, so adding the same page twice shows its rows twice.
	 */
	public void addAll(List<SpecifyDocumentItem> documents) {
		documentItems.addAll(documents);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return documentItems.size();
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

	private View view;

	/**
	 * Inflates and looks up the child views only when no recycled view is offered. Otherwise it
	 * takes the ViewHolder back from the view's tag, so the findViewById calls run once per row
	 * view and not once per bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			view = View.inflate(context.getApplicationContext(),
					R.layout.one_level_major_item, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.tv_load_number = (TextView) view.findViewById(R.id.tv_load_number);
			holder.tv_preview_number = (TextView) view.findViewById(R.id.tv_preview_number);
			holder.but_pay = (LinearLayout) view.findViewById(R.id.but_pay);
			holder.but_preview = (LinearLayout) view.findViewById(R.id.but_preview);
			holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
			holder.riv = (RoundImageView) view.findViewById(R.id.riv_avatar);
			// The else branch depends on this tag being set, because getTag is the only place the
			// holder is kept.
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		
		// Listeners are set again on every bind because a recycled row shows another position.
		// Each closure reads documentItems when clicked, not when bound.
		holder.but_pay.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//把消费类型存入sp中
				SharePreUtil.saveStringData(context, "consult_type", "LAW_DOCUMENT");
				
				// Every value is written before startActivity, so the stored lawyer, amount and
				// phone belong to the row that was tapped, even when other rows wrote these keys
				// earlier.
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId",  documentItems.get(position).lawyerId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", documentItems.get(position).getImageUrl());
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_DOCUMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "amount",  documentItems.get(position).money);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", documentItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", documentItems.get(position).phone);
				// This is the adapter-wide category, so every row stores the same value here.
				SharePreUtil.saveStringData(context.getApplicationContext(), "categoryId", categoryId);
				Intent intent =new Intent();
				intent.setClass(context, ChatActivity.class);
				System.out.println("documentItems.get(position).phone===="+documentItems.get(position).phone);
				// The chat screen gets the row's phone number as its "userId" extra.
				context.startActivity(intent.putExtra("userId", documentItems.get(position).phone));
			}
		});
		
		// Writes the same seven keys as the pay click but leaves out consult_type. The preview
		// arguments go inside a nested Bundle under the extra "bundle", not as top-level extras.
		holder.but_preview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId", documentItems.get(position).lawyerId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", documentItems.get(position).getImageUrl());
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_DOCUMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "amount", documentItems.get(position).money);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", documentItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", documentItems.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(), "categoryId", categoryId);
				
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("id", documentItems.get(position).getDocumentId());
				bundle.putString("type", documentItems.get(position).getDocClass());
				// The value "free" is fixed and does not depend on the row's money.
				bundle.putString("from", "free");
				intent.putExtra("bundle", bundle);
				intent.setClass(context, PreviewDocumentActivity.class);
				context.startActivity(intent);
			}
		});
		
		// Stores the same seven keys, then passes only lawyerId to the profile screen inside the
		// nested "bundle" extra.
		holder.riv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerId",documentItems.get(position).lawyerId);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerImageUrl", documentItems.get(position).getImageUrl());
				SharePreUtil.saveStringData(context.getApplicationContext(), "serviceType", "LAW_DOCUMENT");
				SharePreUtil.saveStringData(context.getApplicationContext(), "amount", documentItems.get(position).money);
				SharePreUtil.saveStringData(context.getApplicationContext(), "lawyerName", documentItems.get(position).lawyerName);
				SharePreUtil.saveStringData(context.getApplicationContext(), "phoneNumber", documentItems.get(position).phone);
				SharePreUtil.saveStringData(context.getApplicationContext(), "categoryId", categoryId);
			
				Intent intent =new Intent();
				intent.setClass(context, NewLawyerInformationActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("lawyerId", documentItems.get(position).lawyerId);
				intent.putExtra("bundle", bundle);
				context.startActivity(intent);
			}
		});

		// The text fields are set on every bind, so a recycled row never keeps the previous
		// position's text.
		holder.tv_name.setText(documentItems.get(position).getName());
		
		holder.tv_load_number.setText(documentItems.get(position).getDownNumber());
		holder.tv_preview_number.setText(documentItems.get(position).getPreviewNumber());
		// The price is prefixed with a full-width yen sign, so a money value of "30" is shown as
		// "￥30".
		holder.tv_money.setText("￥"+documentItems.get(position).getMoney());
		// The same default_avatar drawable is passed for all three drawable arguments, so any case
		// that falls back to a drawable shows that avatar.
		ImageLoaderUtils.setAsynImg(context, documentItems.get(position)
				.getImageUrl(), holder.riv, R.drawable.default_avatar,
				R.drawable.default_avatar, R.drawable.default_avatar);
		return view;
	}

	/**
	 * Holds the seven child views of one inflated row and is stored as the row view's tag.
	 */
	class ViewHolder {
		private TextView tv_name;
		private TextView tv_load_number;
		private TextView tv_preview_number;
		private LinearLayout but_pay;
		private LinearLayout but_preview;
		private TextView tv_money;
		private RoundImageView riv;
	}

}
