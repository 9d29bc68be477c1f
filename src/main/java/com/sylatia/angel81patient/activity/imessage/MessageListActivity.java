/*
 * Shows a pull-to-refresh list of chat entries. initView inflates the layout, sets the header and
 * gets the list from the base class's initListView with refresh and item-click callbacks. initData
 * fills mDatas from the inherited getTestData and attaches a new MessageListAdapter.
 */
package com.sylatia.angel81patient.activity.imessage;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseListActivity;
import com.sylatia.angel81patient.adapter.MessageListAdapter;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 聊天列表Activity</br>
 */
public class MessageListActivity extends AppBaseListActivity {
    // 聊天列表对象
    private PullToRefreshListView mListView;
    // 信息列表数据
    private List<Map<String, Object>> mDatas = new ArrayList<Map<String, Object>>();
    // 信息列表数据适配器
    private MessageListAdapter mAdapter;


    @Override
    protected void initView() {

        setContentView(R.layout.activity_message_list);
        initHeader(R.string.title_message_list);

        mListView = initListView(new onRefreshListener() {
            @Override
            public void onRefreshListView() {
                // A refresh only closes the pull indicator; the data is not reloaded.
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
        // Clearing first keeps a repeated initData call from adding the entries twice.
        mDatas.clear();
        mDatas.addAll(getTestData());
        mAdapter = new MessageListAdapter(this, mDatas);
        mListView.setAdapter(mAdapter);
    }


}
