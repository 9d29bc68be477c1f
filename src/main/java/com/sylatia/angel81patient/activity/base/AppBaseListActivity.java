/*
 * Adds list-screen helpers to AppBaseActivity: initListView configures the layout's
 * pull-to-refresh list and forwards pull gestures and raw item positions to optional listeners.
 * getTestData produces sample rows keyed the way the message, record and refund adapters read
 * them.
 */
package com.sylatia.angel81patient.activity.base;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sylatia.angel81patient.R;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshBase;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表页面基类：布局中的下拉刷新列表 id 为 mListView。
 */
public abstract class AppBaseListActivity extends AppBaseActivity {

    /**
     * Invoked once per pull-from-top gesture on the list.
     */
    public interface onRefreshListener {
        void onRefreshListView();
    }

    public interface mOnItemClickListener {
        /** position 为列表中的位置（含列表头，数据下标为 position - 1） */
        void onItemClick(int position);
    }

    protected PullToRefreshListView initListView(final onRefreshListener refreshListener,
                                                 final mOnItemClickListener itemClickListener) {
        // The layout set in initView must contain a PullToRefreshListView with this id; any other
        // view type fails the cast.
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.mListView);
        // Only pulling down from the top is enabled; there is no pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                if (refreshListener != null) {
                    refreshListener.onRefreshListView();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    // The position is passed unadjusted, so the listener subtracts the header
                    // itself, as its interface comment states.
                    itemClickListener.onItemClick(position);
                }
            }
        });
        return listView;
    }

    /** 示例数据：退款、就诊记录、消息列表共用，键为 title、content、time、money、status */
    protected List<Map<String, Object>> getTestData() {
        String[] hospitals = {"北京协和医院", "北京大学第一医院", "中日友好医院", "北京天坛医院", "北京儿童医院"};
        String[] departments = {"内科", "外科", "骨科", "神经内科", "儿科"};
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // departments is indexed with the same i, so it needs at least as many entries as
        // hospitals.
        for (int i = 0; i < hospitals.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("title", hospitals[i] + " " + departments[i]);
            map.put("content", "陪诊助理已为您完成" + departments[i] + "就诊陪同服务");
            map.put("time", "2016-0" + (i + 1) + "-1" + i + " 09:30");
            // The amount rises by 50 per row: row 0 gives "￥100.00" and row 4 gives "￥300.00".
            map.put("money", "￥" + (100 + i * 50) + ".00");
            // Even rows get the first status and odd rows the second, so five rows start and end
            // with the first.
            map.put("status", i % 2 == 0 ? "退款中" : "已退款");
            list.add(map);
        }
        return list;
    }
}
