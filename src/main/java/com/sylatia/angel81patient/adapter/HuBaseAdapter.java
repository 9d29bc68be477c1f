/*
 * Generic BaseAdapter: it counts and fetches rows from the supplied list, obtains a recycled or
 * new row through ViewHolder for the fixed layout, and hands it to the subclass's convert for
 * binding.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：每行用 layoutId 布局，由 convert 绑定数据。
 */
public abstract class HuBaseAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /**
     * Kept by reference, so changes to the caller's list appear once notifyDataSetChanged is
     * called.
     */
    protected List<T> mDatas;
    private int layoutId;

    public HuBaseAdapter(Context context, List<T> datas, int layoutId) {
        this.mContext = context;
        this.mDatas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as id, so ids do not stay with an item when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is passed on so that recycled rows are reused rather than inflated again.
        ViewHolder holder = ViewHolder.get(mContext, convertView, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getmConvertView();
    }

    public abstract void convert(ViewHolder viewHolder, T bean, int position);
}
