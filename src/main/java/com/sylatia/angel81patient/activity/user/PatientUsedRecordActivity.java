/*
 * Shows visit records in a pull-to-refresh list filled by initData from getTestData. Pulling to
 * refresh only ends the refresh animation, and item taps do nothing, so the rows shown come only
 * from initData.
 */
package com.sylatia.angel81patient.activity.user;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.PatientUsedRecordAdapter;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 就诊记录
 */
public class PatientUsedRecordActivity extends AppBaseListActivity {
	private PatientUsedRecordAdapter mAdapter;
	private PullToRefreshListView mListView;
	private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();

	@Override
	protected void initView() {
		setContentView(R.layout.activity_patient_used_record);

		initHeader(R.string.title_record);

		// mListView must be assigned here before initData calls setAdapter on it.
		mListView = initListView(new onRefreshListener() {
			@Override
			public void onRefreshListView() {
				mListView.onRefreshComplete();
			}
		}, new mOnItemClickListener() {
			@Override
			public void onItemClick(int position) {
			}
		});
	}

	@Override
	protected void addEvent() {

	}

	@Override
	protected void initData() {
		// Clearing and then calling addAll keeps the same list instance that the adapter is built
		// on.
		mDatas.clear();
		mDatas.addAll(getTestData());
		mAdapter = new PatientUsedRecordAdapter(this, mDatas);
		mListView.setAdapter(mAdapter);
	}
}
