/*
 * Lists orders the user has accepted in a pull-to-refresh list. initData fills mDatas with five
 * locally built Order objects, one for each type from submitted through paid, and hands them to
 * AssistantOrderListAdapter. A pull ends its refresh at once without fetching anything. Tapping
 * any row opens OrderDetailActivity without passing which order was tapped.
 */
package com.sylatia.angel81patient.activity.order;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.AssistantOrderListAdapter;
import com.sylatia.angel81patient.bean.Order;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;
import com.sylatia.haoxilib.utils.UIHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 我接单的列表
 */
public class AssistantOrderListActivity extends AppBaseListActivity {

	private AssistantOrderListAdapter mAdapter;
	private List<Order> mDatas = new ArrayList<Order>();
	private PullToRefreshListView mListView;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_assistant_order_list);
		initHeader(R.string.title_my_accept_order);
		mListView = initListView(new onRefreshListener() {
			@Override
			public void onRefreshListView() {
				// No request is made, so the indicator is closed right away and the list content
				// stays as it is.
				mListView.onRefreshComplete();

			}
		}, new mOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				UIHelper.startActivity(AssistantOrderListActivity.this, OrderDetailActivity.class);
			}
		});
	}

	@Override
	protected void addEvent() {

	}

	@Override
	protected void initData() {
		// Cleared first so that calling initData again does not show the five orders twice.
		mDatas.clear();
		Order bean = new Order();
		bean.setOrderType(Config.ORDER_TYPE_SUBMITED);

		Order bean1 = new Order();
		bean1.setOrderType(Config.ORDER_TYPE_ARRANGED);

		Order bean2 = new Order();
		bean2.setOrderType(Config.ORDER_TYPE_WAITJUDGE);

		Order bean3= new Order();
		bean3.setOrderType(Config.ORDER_TYPE_SERVICEOVER);

		Order bean4 = new Order();
		bean4.setOrderType(Config.ORDER_TYPE_PAID);

		mDatas.add(bean);
		mDatas.add(bean1);
		mDatas.add(bean2);
		mDatas.add(bean3);
		mDatas.add(bean4);
		mAdapter = new AssistantOrderListAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
	}

}
