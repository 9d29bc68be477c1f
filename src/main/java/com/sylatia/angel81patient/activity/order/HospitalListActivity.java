/*
 * Shows the hospitals of one province as a paged pull-to-refresh list and leads on to
 * DepartmentListActivity. initData sets the province filter to a default name and loads page 1
 * through DoGetHospitalList. The city row opens ProvinceListActivity, and its reply replaces the
 * filter and reloads from page 1. Pulls fetch the first or the next page with the same merging and
 * mode rules as the department list. Tapping a hospital starts the department list with the
 * hospital, the order type and this screen's intent action.
 */
package com.sylatia.angel81patient.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.results.HospitalResult;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.HospitalAdapter;
import com.sylatia.angel81patient.bean.Province;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshBase;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 医院列表
 */
public class HospitalListActivity extends AppBaseListActivity {

	private HospitalAdapter mAdapter;
	private ArrayList<Object> mDatas = new ArrayList<Object>();
	private PullToRefreshListView mListView;
	/**
	 * 1-based page sent as "page". A pull from the top sets it to 1, a pull from the bottom adds
	 * one, and a failed later page takes it back.
	 */
	private int pageIndex = 1;
	/**
	 * Action of the starting intent, forwarded unchanged to DepartmentListActivity.
	 */
	private String mAction;
	/**
	 * Request code that ties the province picker's reply to onActivityResult.
	 */
	private static final int REQ_PRO = 1101;

	private int order_type;
	private String order_type_str;

	/**
	 * Current province filter; only its name is sent. A null filter or empty name loads without
	 * the provincial parameter and leaves tv_city unchanged.
	 */
	private Province item;
	private TextView tv_city;
	private ImageView iv_arrow;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_hosptial_list);
		initHeader(R.string.title_select_hospital);
		Intent intent = getIntent();
		mAction = intent.getAction();
		order_type = intent.getIntExtra(IntentConfig.ORDER_TYPE, 0);
		order_type_str = intent.getStringExtra(IntentConfig.ORDER_TYPE_STR);
		mListView = initListView(new onRefreshListener() {

			@Override
			public void onRefreshListView() {
				if (mListView.isHeaderShown()) {
					pageIndex = 1;
				} else {
					pageIndex++;
				}
				loadData(false);
			}
		}, new mOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The click position is one more than the index in mDatas, so row 1 maps to
				// mDatas[0].
				HospitalResult item = (HospitalResult) mDatas.get(position - 1);
				if (item != null) {
					Bundle bundle = new Bundle();
					bundle.putString(IntentConfig.HOSPITAL_NAME, StringUtils.toString(item.findName()));
					bundle.putString(IntentConfig.HOSPITAL_ID, StringUtils.toString(item.findId()));
					bundle.putInt(IntentConfig.ORDER_TYPE, order_type);
					bundle.putString(IntentConfig.ORDER_TYPE_STR, order_type_str);
					// The action and order type are forwarded so that DepartmentListActivity can
					// choose between returning a result and opening the order editor; a result
					// goes on to whoever started this list, as DepartmentListActivity closes it.
					startActivity(new Intent(HospitalListActivity.this, DepartmentListActivity.class).setAction(mAction)
							.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				}
			}
		});
		mListView.getRefreshableView().setDivider(null);

		// Shows the province name of the filter. loadData rewrites it on every load that sends a
		// name, including page changes.
		tv_city = (TextView) findViewById(R.id.tv_city);
		iv_arrow = (ImageView) findViewById(R.id.iv_arrow);
	}

	@Override
	protected void addEvent() {
		findViewById(R.id.ll_city).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UIHelper.startActivityForResult(HospitalListActivity.this, ProvinceListActivity.class, REQ_PRO);
			}
		});
	}

	@Override
	protected void initData() {
		mAdapter = new HospitalAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		// Set before the first loadData, so even the first request is filtered by this province
		// name and tv_city shows it.
		item = new Province();
		item.setProvinceName("北京");
		loadData(true);
	}

	private void loadData(final boolean showProgress) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		// The page size is also the threshold in setMode.
		params.put("size", Config.PAGE_SIZE);
		if (item != null && !StringUtils.isEmpty(item.getProvinceName())) {
			params.put("provincial", item.getProvinceName());
			tv_city.setText(item.getProvinceName());
		}
		requestData("DoGetHospitalList", params, new AppBaseActivity.ApiRequestCallback() {

			@Override
			public void onSuccess(HaoResult response) {
				mListView.onRefreshComplete();
				// Page 1 replaces the list, and later pages are appended.
				if (pageIndex == 1) {
					mDatas.clear();
				}
				// A null results list leaves mDatas unchanged.
				ArrayList<Object> list = response.findAsList("results>");
				if (list != null) {
					mDatas.addAll(list);
				}
				setMode();
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onFail(HaoResult response) {
				super.onFail(response);
				// setMode runs before the page is taken back, so a failed later page leaves the
				// mode unchanged.
				setMode();
				// A failed pull-up leaves its page to be asked for again.
				if (pageIndex > 1) {
					pageIndex--;
				}
				mListView.onRefreshComplete();
			}

		}, showProgress);
	}

	/**
	 * 设置刷新模式
	 */
	private void setMode() {
		// Only page 1 decides the mode. With a page size of 20, a first page of 12 hospitals
		// allows pull-down only, while a full 20 also allows pull-up.
		if (pageIndex == 1) {
			if (mDatas.size() < Config.PAGE_SIZE) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a RESULT_OK reply to REQ_PRO is handled. Cancelling the picker keeps the current
		// filter and list.
		if (resultCode == RESULT_OK && requestCode == REQ_PRO) {
			// The picked province replaces the filter, and the list reloads from page 1 with a
			// progress indicator.
			item = (Province) data.getSerializableExtra(IntentConfig.REQ_PROVINCE);
			pageIndex = 1;
			loadData(true);
		}

	}

}
