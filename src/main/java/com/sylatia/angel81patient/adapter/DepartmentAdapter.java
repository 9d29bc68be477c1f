/*
 * Binds each department result's group name into the department row.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;

import com.sylatia.HaoConnect.results.HospitalDeptResult;
import com.sylatia.angel81patient.R;

import java.util.List;

/**
 * 科室列表，元素为 HospitalDeptResult。
 */
public class DepartmentAdapter extends HuBaseAdapter<Object> {

    public DepartmentAdapter(Context context, List<Object> datas) {
        super(context, datas, R.layout.item_department);
    }

    @Override
    public void convert(ViewHolder viewHolder, Object bean, int position) {
        // Items are typed Object, so any element that is not a HospitalDeptResult throws
        // ClassCastException here.
        viewHolder.setTextViewText(R.id.tv_department, ((HospitalDeptResult) bean).findGroupName(), ViewHolder.TYPE_TEXTVIEW);
    }
}
