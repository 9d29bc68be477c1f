/*
 * Binds each hospital result's name and its "address" field into the hospital row.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;

import com.sylatia.HaoConnect.results.HospitalResult;
import com.sylatia.angel81patient.R;

import java.util.List;

/**
 * 医院列表，元素为 HospitalResult。
 */
public class HospitalAdapter extends HuBaseAdapter<Object> {

    public HospitalAdapter(Context context, List<Object> datas) {
        super(context, datas, R.layout.item_hospital);
    }

    @Override
    public void convert(ViewHolder viewHolder, Object bean, int position) {
        // Elements must be HospitalResult; any other type fails this cast.
        HospitalResult item = (HospitalResult) bean;
        // The setter returns the holder, so the two bindings chain; only the address call passes
        // the extra true flag.
        viewHolder.setTextViewText(R.id.tv_name, item.findName(), ViewHolder.TYPE_TEXTVIEW)
                .setTextViewText(R.id.tv_address, item.findAsString("address"), ViewHolder.TYPE_TEXTVIEW, true);
    }
}
