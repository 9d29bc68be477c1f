/*
 * Shows a list of provinces fetched from the server and returns the one the user taps to the
 * calling activity as its result. initData binds the adapter to mDataProvince before loadData
 * fills that same list, so a refresh only needs notifyDataSetChanged.
 */
package com.sylatia.angel81patient.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.ProvinceListAdapter;
import com.sylatia.angel81patient.bean.Province;
import com.sylatia.angel81patient.config.IntentConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 省级行政区域列表界面
 */
public class ProvinceListActivity extends AppBaseListActivity {
	
	private ListView id_listView;
	/**
	 * Shared by the adapter and the click handler, so its order matches the rows on screen. It is
	 * changed in place and never reassigned.
	 */
	private List<Province> mDataProvince = new ArrayList<Province>();
	// 省级信息适配器对象
	private ProvinceListAdapter provinceListAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_city_list);
		initHeader(R.string.title_select_city);
		id_listView = (ListView) findViewById(R.id.id_listView);
	}

	@Override
	protected void addEvent() {
		id_listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes mDataProvince directly. The chosen Province is returned under
				// IntentConfig.REQ_PROVINCE with RESULT_OK, and then the screen closes.
				Province req_province = mDataProvince.get(position);
				Intent intent = new Intent();
				intent.putExtra(IntentConfig.REQ_PROVINCE, req_province);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		provinceListAdapter = new ProvinceListAdapter(this, mDataProvince);
		id_listView.setAdapter(provinceListAdapter);
		loadData();
	}
	
	/**
	 * 获取省级行政区域信息
	 */
	private void loadData() {
		requestData("DoGetHospitalProvinceList", null, new ApiRequestCallback() {
			@Override
			public void onSuccess(HaoResult result) {
				// Cleared first, so a repeated load replaces the rows instead of appending to
				// them. When results is null the list stays empty, and the adapter is still
				// refreshed.
				mDataProvince.clear();
				if (null != result.results) {
					mDataProvince.addAll(new Province().parseData(result.results.getAsJsonArray()));
				}
				provinceListAdapter.notifyDataSetChanged();
			}
		});
	}
}
