/*
 * Shows the departments of one hospital as a paged pull-to-refresh list and passes the chosen
 * department on. initView reads the hospital, order type and intent action from the starting
 * intent. initData attaches the adapter and loads page 1 through DoGetDepartmentList, and pulls
 * then load the first or the next page. Tapping a row bundles hospital, department and order type
 * and either sets it as this screen's result or opens OrderEditActivity, depending on the action.
 * It then closes the hospital list and this screen.
 */
package com.sylatia.angel81patient.activity.order;

import android.content.Intent;
import android.os.Bundle;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.results.HospitalDeptResult;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.DepartmentAdapter;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.angel81patient.utils.AppManager;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshBase;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 医院科室列表
 */
public class DepartmentListActivity extends AppBaseListActivity {

	private DepartmentAdapter mAdapter;
	private List<Object> mDatas = new ArrayList<Object>();
	private PullToRefreshListView mListView;
	/**
	 * 1-based page number sent as "page". A pull from the top resets it to 1, a pull from the
	 * bottom adds one, and a failed later page takes it back.
	 */
	private int pageIndex = 1;
	/**
	 * Action of the starting intent. ACTION_RESULT selects returning a result; any other value is
	 * passed on to OrderEditActivity.
	 */
	private String mAction;
	/**
	 * Kept so the result can reuse the starting intent with the selection added as extras.
	 */
	private Intent intent;

	private String hospitalName;
	private String hospitalId;

	private int order_type;
	private String order_type_str;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_department_list);
		intent = getIntent();
		mAction = intent.getAction();
		// The header title and hospitalName both come from the same HOSPITAL_NAME extra.
		String title = intent.getStringExtra(IntentConfig.HOSPITAL_NAME);
		order_type = intent.getIntExtra(IntentConfig.ORDER_TYPE, 0);
		order_type_str = intent.getStringExtra(IntentConfig.ORDER_TYPE_STR);
		hospitalId = intent.getStringExtra(IntentConfig.HOSPITAL_ID);
		hospitalName = intent.getStringExtra(IntentConfig.HOSPITAL_NAME);

		initHeader(title);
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
				// mDatas[0]. Every loaded entry is cast to HospitalDeptResult.
				HospitalDeptResult item = (HospitalDeptResult) mDatas.get(position - 1);
				Bundle bundle = new Bundle();
				bundle.putInt(IntentConfig.ORDER_TYPE, order_type);
				bundle.putString(IntentConfig.ORDER_TYPE_STR, order_type_str);
				bundle.putString(IntentConfig.HOSPITAL_NAME, hospitalName);
				bundle.putString(IntentConfig.HOSPITAL_ID, hospitalId);
				bundle.putString(IntentConfig.DEPARTMENT_NAME, StringUtils.toString(item.findGroupName()));
				bundle.putString(IntentConfig.DEPARTMENT_ID, StringUtils.toString(item.findId()));
				// Closes the hospital list that sits under this screen, so going back after a
				// choice skips it.
				AppManager.getInstance().finishActivity(HospitalListActivity.class);
				if ((!StringUtils.isEmpty(mAction)) && mAction.equals(OrderEditActivity.ACTION_RESULT)) {
					// When this screen was started with the forward-result flag set by
					// HospitalListActivity, this RESULT_OK reaches the screen that opened the
					// hospital list.
					setResult(RESULT_OK, intent.putExtras(bundle));
				} else {
					AppManager.getInstance().finishActivity(HospitalListActivity.class);
					UIHelper.startActivity(DepartmentListActivity.this, OrderEditActivity.class, mAction, bundle);
				}
				// Runs in both branches, so either the result is delivered or only the order
				// editor stays on top.
				AppManager.getInstance().finishActivity(DepartmentListActivity.this);
			}
		});
		// 不要分割线
		mListView.getRefreshableView().setDivider(null);
	}

	@Override
	protected void addEvent() {

	}

	@Override
	protected void initData() {
		mAdapter = new DepartmentAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
		loadData(true);
	}

	/**
	 * showProgress is true only for the first load from initData; pulls pass false.
	 */
	private void loadData(final boolean showProgress) {
		final Map<String, Object> params = new HashMap<String, Object>();
		params.put("page", pageIndex);
		// The page size is also the threshold in setMode.
		params.put("size", Config.PAGE_SIZE);
		requestData("DoGetDepartmentList", params, new AppBaseActivity.ApiRequestCallback() {

			@Override
			public void onSuccess(HaoResult response) {
				mListView.onRefreshComplete();
				// Page 1 replaces the list, and any later page is appended to what is already
				// shown.
				if (pageIndex == 1) {
					mDatas.clear();
				}
				// A null results list leaves mDatas as it was, so a page 1 response with no
				// results shows an empty list.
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
				// setMode runs while pageIndex still holds the failed page, so a failed later page
				// leaves the mode unchanged.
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
		// Only page 1 decides the mode. With a page size of 20, a first page of 12 departments
		// allows pull-down only, while a full 20 also enables pull-up. Later pages never change
		// the mode.
		if (pageIndex == 1) {
			if (mDatas.size() < Config.PAGE_SIZE) {
				mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}
	}

}
