/*
 * Binds map rows into the refund layout, turning each value into text with StringUtils.toString.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;

import com.sylatia.angel81patient.R;
import com.sylatia.haoxilib.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 退款列表，每行的键：title、money、status、time。
 */
public class RefundListAdapter extends HuBaseAdapter<Map<String, Object>> {

    public RefundListAdapter(Context context, List<Map<String, Object>> datas) {
        super(context, datas, R.layout.item_refund);
    }

    @Override
    public void convert(ViewHolder viewHolder, Map<String, Object> bean, int position) {
        // The four keys match those getTestData produces, so its sample list can be shown
        // directly; the content key it also writes is not displayed here.
        viewHolder.setTextViewText(R.id.tv_title, StringUtils.toString(bean.get("title")), ViewHolder.TYPE_TEXTVIEW)
                .setTextViewText(R.id.tv_money, StringUtils.toString(bean.get("money")), ViewHolder.TYPE_TEXTVIEW)
                .setTextViewText(R.id.tv_status, StringUtils.toString(bean.get("status")), ViewHolder.TYPE_TEXTVIEW)
                .setTextViewText(R.id.tv_time, StringUtils.toString(bean.get("time")), ViewHolder.TYPE_TEXTVIEW);
    }
}
