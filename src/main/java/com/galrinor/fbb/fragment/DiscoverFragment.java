/*
 * Shows three tappable rows and opens a different lawyer screen for each. onCreateView inflates
 * the layout, keeps the host activity as context and wires the rows; onClick then picks the target
 * activity from the tapped view's id, and only the lawyer-circle row passes extra data.
 */
package com.galrinor.fbb.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galrinor.fbb.R;
import com.galrinor.fbb.activity.ChinaLawyerListActivity;
import com.galrinor.fbb.activity.LawyerDynamicShowActivity;
import com.galrinor.fbb.activity.NearbyLawyerActivity;
import com.galrinor.fbb.base.BaseFragment;

public class DiscoverFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout rLy_LawyerCircle;
	private RelativeLayout rLy_LawyerAppointment;
	private RelativeLayout rLy_LawyerCountrywide;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root's layout attributes are not resolved against
		// the container.
		thisView = inflater.inflate(R.layout.fragment_discover, null);
		context = getActivity();
		initView();
		return thisView;
	}

	private void initView() {
		rLy_LawyerCircle = (RelativeLayout) thisView
				.findViewById(R.id.rly_lawyer_circle);
		rLy_LawyerAppointment = (RelativeLayout) thisView
				.findViewById(R.id.rly_lawyer_appointment);
		rLy_LawyerCountrywide = (RelativeLayout) thisView
				.findViewById(R.id.rly_lawyer_countrywide);

		// One listener serves all three rows, so onClick must tell them apart by id.
		rLy_LawyerCircle.setOnClickListener(this);
		rLy_LawyerAppointment.setOnClickListener(this);
		rLy_LawyerCountrywide.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.rly_lawyer_circle:// 律师动态
			Intent lawyerCircleIntent = new Intent();
			Bundle bundle = new Bundle();
			// The source marker sits inside a nested bundle stored under "bundle", so the
			// receiving screen must read that extra before it can read "from".
			bundle.putString("from", "public");
			lawyerCircleIntent.putExtra("bundle", bundle);
			lawyerCircleIntent
					.setClass(context, LawyerDynamicShowActivity.class);// 律师动态
			startActivity(lawyerCircleIntent);
			break;

		case R.id.rly_lawyer_appointment:// 律师约见
			intent = new Intent();
			intent.setClass(context, NearbyLawyerActivity.class);
			startActivity(intent);
			break;
		case R.id.rly_lawyer_countrywide:
			startActivity(new Intent(context, ChinaLawyerListActivity.class));// 全国律师
			break;

		}
	}

	/**
	 * These lifecycle overrides only call the superclass and add no behaviour of their own.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	@Override
	protected boolean onBackPressed() {
		return false;
	}

}
