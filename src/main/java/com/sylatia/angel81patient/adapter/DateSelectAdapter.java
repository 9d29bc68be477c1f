/*
 * Wheel adapter that renders a list of date strings with the text row layout, shrinking the text
 * and marking one index as selected; an out-of-range index or a null list renders as empty text.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.ui.wheel.adapter.AbstractWheelTextAdapter;

import java.util.List;

/**
 * 日期滚轮的适配器：显示 dateList，选中行标记为 selected。
 */
public class DateSelectAdapter extends AbstractWheelTextAdapter {
    private List<String> dateList;
    private int checkedPos = 0;

    public DateSelectAdapter(Context context, List<String> dateList) {
        // The item text id passed here is 0 and is replaced on the next line with tv_title, where
        // the parent puts getItemText.
        super(context, R.layout.layout_number_item, 0);
        this.dateList = dateList;
        setItemTextResource(R.id.tv_title);
    }

    public void setCheckedPos(int checkedPos) {
        // Only records the index; rows already on screen change state the next time getItem
        // rebinds them.
        this.checkedPos = checkedPos;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        return dateList.get(index);
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        tvTitle.setTextSize(12.0f);
        // Only the row at checkedPos is selected, so selector drawables on tv_title highlight it;
        // the default 0 highlights the first date.
        tvTitle.setSelected(checkedPos == index);
        return view;
    }

    @Override
    public int getItemsCount() {
        return dateList == null ? 0 : dateList.size();
    }
}
