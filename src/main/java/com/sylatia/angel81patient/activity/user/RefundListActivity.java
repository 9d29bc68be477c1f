/*
 * Shows a pull-to-refresh list of refund rows taken from the base class's test data. initView sets
 * the layout, header and list view, and initData then fills mDatas and attaches the adapter, so
 * initData needs mListView from initView. Pulling to refresh loads nothing, and tapping an item
 * does nothing.
 */
package com.sylatia.angel81patient.activity.user;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.RefundListAdapter;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RefundListActivity extends AppBaseListActivity {

    /**
     * Backing list handed to the adapter; initData clears it before refilling, so a repeated call
     * does not duplicate rows.
     */
    private List<Map<String, Object>> mDatas = new ArrayList<>();
    private PullToRefreshListView mListView;
    private RefundListAdapter mAdapter;

    @Override
    protected void initView() {

        setContentView(R.layout.activity_refund_list);

        initHeader(R.string.title_refund);

        mListView = initListView(new onRefreshListener() {
            @Override
            public void onRefreshListView() {
                // No data is reloaded, so the refresh is marked complete at once to stop the pull
                // indicator.
                mListView.onRefreshComplete();
            }
        }, new mOnItemClickListener() {
            @Override
            public void onItemClick(int positon) {

            }
        });
    }

    @Override
    protected void addEvent() {

    }

    @Override
    protected void initData() {
        mDatas.clear();
        mDatas.addAll(getTestData());

        mAdapter = new RefundListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);

    }
}
