/*
 * Base adapter that gives WheelView one text view per item. getItem reuses the passed view or
 * creates a plain TextView or an inflated layout, finds the TextView to fill, sets the subclass's
 * getItemText result, and styles it only when the view was created in code. Observers are kept in
 * a list, and notifyDataChangedEvent calls each one. Subclasses provide getItemsCount and
 * getItemText.
 */
package com.sylatia.angel81patient.ui.wheel.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 文字滚轮适配器基类：每项是一个TextView，或布局itemResource中id为itemTextResource的TextView
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

    /** 每项用代码创建的TextView */
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;
    /** 没有资源：itemResource的根视图本身就是TextView */
    protected static final int NO_RESOURCE = 0;

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context) {
        // By default each item is a TextView created in code and styled by configureTextView.
        this(context, TEXT_VIEW_ITEM_RESOURCE, NO_RESOURCE);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /** 第index项的文字 */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Out-of-range indices give null, and WheelView skips null views.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (convertView == null) {
            // Both -1 and 0 create a plain TextView. Inflating with the parent but without
            // attaching lets the parent's layout params apply.
            convertView = itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == NO_RESOURCE
                    ? new TextView(context) : inflater.inflate(itemResourceId, parent, false);
        }
        // With a text resource of 0 the root view must itself be a TextView; otherwise, and when
        // findViewById finds nothing, no text is set.
        TextView textView = itemTextResourceId == NO_RESOURCE
                ? (convertView instanceof TextView ? (TextView) convertView : null)
                : (TextView) convertView.findViewById(itemTextResourceId);
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text becomes an empty string, so a recycled view never shows the previous
            // item's text.
            textView.setText(text == null ? "" : text);
            // Only TextViews created in code get the built-in style; inflated layouts keep their
            // own styling.
            if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE || itemResourceId == NO_RESOURCE) {
                configureTextView(textView);
            }
        }
        return convertView;
    }

    /** 代码创建的TextView的样式 */
    protected void configureTextView(TextView view) {
        view.setTextColor(0xFF585858);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(18);
        view.setLines(1);
    }

    /** 不显示空白项 */
    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }

    /** 数据变化时通知滚轮重绘各项 */
    public void notifyDataChangedEvent() {
        // Iterates over a copy so an observer may unregister itself during onChanged.
        for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
            observer.onChanged();
        }
    }
}
