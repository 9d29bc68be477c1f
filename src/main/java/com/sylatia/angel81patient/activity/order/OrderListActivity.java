/*
 * Shows the user's orders in a pull-to-refresh list. initData fills the list with five locally
 * built Order objects, one per order type constant, and binds them through OrderListAdapter. A
 * refresh only ends the refresh indicator, and tapping a row opens OrderDetailActivity without
 * passing the tapped order.
 */
package com.sylatia.angel81patient.activity.order;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.OrderListAdapter;
import com.sylatia.angel81patient.bean.Order;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;
import com.sylatia.haoxilib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单页面
 */
public class OrderListActivity extends AppBaseListActivity {

	//pullToRefreshListView
	private PullToRefreshListView mListView;
	
	private OrderListAdapter mAdapter;

	private List<Order> mDatas = new ArrayList<Order>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_list);
		initHeader(R.string.order_list);
		
		mListView = initListView(new onRefreshListener() {

			@Override
			public void onRefreshListView() {
				// No data is reloaded; the refresh indicator is simply closed.
				mListView.onRefreshComplete();
			}
		}, new mOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				UIHelper.startActivity(OrderListActivity.this, OrderDetailActivity.class);
			}
		});
		
	}

	@Override
	protected void addEvent() {
	}

	@Override
	protected void initData() {
		// Cleared first so that calling initData again does not duplicate the five entries.
		mDatas.clear();
		Order bean = new Order();
		bean.setOrderType(Config.ORDER_TYPE_SUBMITED);
		Order bean2 = new Order();
		bean2.setOrderType(Config.ORDER_TYPE_ARRANGED);
		Order bean3 = new Order();
		bean3.setOrderType(Config.ORDER_TYPE_WAITJUDGE);
		Order bean4 = new Order();
		bean4.setOrderType(Config.ORDER_TYPE_SERVICEOVER);
		Order bean5 = new Order();
		bean5.setOrderType(Config.ORDER_TYPE_PAID);
		mDatas.add(bean);
		mDatas.add(bean2);
		mDatas.add(bean3);
		mDatas.add(bean4);
		mDatas.add(bean5);
		
		// A new adapter is set on each call instead of notifying the old one.
		mAdapter = new OrderListAdapter(this,mDatas);
		mListView.setAdapter(mAdapter);
	}

}
