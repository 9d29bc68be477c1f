/*
 * Subclass with no behaviour of its own, so records use the message row layout and binding
 * unchanged.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 就诊记录：行与消息列表相同，键为 title、content、time。
 */
public class PatientUsedRecordAdapter extends MessageListAdapter {

    public PatientUsedRecordAdapter(Context context, List<Map<String, Object>> datas) {
        super(context, datas);
    }
}
