package com.sylatia.angel81patient.adapter;

import android.content.Context;

import com.sylatia.angel81patient.R;
import com.sylatia.haoxilib.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * 就诊记录，每行的键：title、content、time。
 */
public class PatientUsedRecordAdapter extends HuBaseAdapter<Map<String, Object>> {

    public PatientUsedRecordAdapter(Context context, List<Map<String, Object>> datas) {
        super(context, datas, R.layout.item_patient_used_record);
    }

    @Override
    public void convert(ViewHolder viewHolder, Map<String, Object> bean, int position) {
        viewHolder.setTextViewText(R.id.tv_title, StringUtils.toString(bean.get("title")), ViewHolder.TYPE_TEXTVIEW)
                .setTextViewText(R.id.tv_remark, StringUtils.toString(bean.get("content")), ViewHolder.TYPE_TEXTVIEW)
                .setTextViewText(R.id.tv_time, StringUtils.toString(bean.get("time")), ViewHolder.TYPE_TEXTVIEW);
    }
}
