/*
 * Shows the accepted-order detail layout and adds one MyRating view, built with the value 4, into
 * the ll_stars container. addEvent and initData are empty.
 */
package com.sylatia.angel81patient.activity.order;

import android.widget.LinearLayout;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.ui.MyRating;

/**
 * 接单详情
 */
public class OrderDetailActivity extends AppBaseActivity {

	private LinearLayout ll_stars;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_detail);
		ll_stars = (LinearLayout) findViewById(R.id.ll_stars);
		MyRating rb = new MyRating(this, 4);
		ll_stars.addView(rb);
	}

	@Override
	protected void addEvent() {

	}

	@Override
	protected void initData() {

	}

}
