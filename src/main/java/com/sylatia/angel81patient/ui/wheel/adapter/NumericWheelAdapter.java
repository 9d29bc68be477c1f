package com.sylatia.angel81patient.ui.wheel.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.haoxilib.utils.StringUtils;

/**
 * 可在滚轮中设置数值的适配器
 */
public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    /**
     * The default min value
     */
    private static final int DEFAULT_MIN_VALUE = 0;

    /**
     * The default max value
     */
    public static final int DEFAULT_MAX_VALUE = 9;

    /**
     * 滚轮上显示的最小整数
     */
    private int minValue;

    /**
     * 滚轮上可显示的最大整数
     */
    private int maxValue;
    /**
     * 数字格式
     */
    private String format;
    /**
     * 选中的位置
     */
    private int checkedPos = 0;
    /**
     * 是否为一个标识 如 ：
     */
    private boolean isMark;


    /**
     * 构造以上属性的数字滚轮适配器
     * *
     *
     * @param context  context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, R.layout.layout_number_item, 0);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        setItemTextResource(R.id.tv_title);
    }

    /**
     * 构造以上属性的数字滚轮适配器
     * *
     *
     * @param context  context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param isMark   是否为一个标识
     */
    public NumericWheelAdapter(Context context, int minValue, int maxValue, boolean isMark) {
        super(context, R.layout.layout_number_item, 0);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.isMark = isMark;
        setItemTextResource(R.id.tv_title);
    }


    public void setCheckedPos(int checkedPos) {
        this.checkedPos = checkedPos;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Mark adapters show ":" for every item. Out-of-range indexes also fall back to ":" rather
        // than a number.
        if (isMark || index < 0 || index >= getItemsCount()) {
            return ":";
        }
        int value = minValue + index;
        String result = "";
        // A non-empty format only adds a leading zero below 10, so 5 becomes "05". The format text
        // itself is not applied.
        if (!StringUtils.isEmpty(format)) {
            if (value < 10) {
                result = "0";
            }
        }
        return result + value;
    }

    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        View view = super.getItem(index, cachedView, parent);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // Views may be reused, so the selected state is reset first. Only the item at checkedPos
        // is then marked.
        tvTitle.setTextSize(12.0f);
        tvTitle.setSelected(false);
        if (!isMark) {
            if (checkedPos == index) {
                tvTitle.setSelected(true);
            }
        }
        return view;
    }

    @Override
    public int getItemsCount() {
        // The range is inclusive: min 0 and max 59 give 60 items.
        return maxValue - minValue + 1;

    }
}
