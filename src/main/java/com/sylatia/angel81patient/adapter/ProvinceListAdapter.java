/*
 * Lists Province objects, showing only each province's name in the province row.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.bean.Province;

import java.util.List;

public class ProvinceListAdapter extends HuBaseAdapter<Province> {

    public ProvinceListAdapter(Context context, List<Province> datas) {
        super(context, datas, R.layout.item_province);
    }

    @Override
    public void convert(ViewHolder viewHolder, Province bean, int position) {
        viewHolder.setTextViewText(R.id.tv_name, bean.getProvinceName(), ViewHolder.TYPE_TEXTVIEW);
    }
}
