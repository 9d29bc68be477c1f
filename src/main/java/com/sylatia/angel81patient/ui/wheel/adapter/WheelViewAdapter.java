package com.sylatia.angel81patient.ui.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮适配器接口
 */
public interface WheelViewAdapter {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    public int getItemsCount();

    /**
     * 提供给某一项的实例或者重用实例
     *
     * @param index 索引
     * @param convertView 原来的实例
     *             null)
     * @param parent 父视图
     * @return the wheel item View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

  
    /**
     * 滚轮长度不够时显示的视图
     * @param convertView 原来的实例，
     *              null)
     * @param parent 父视图.
     * @return the empty item View or null
     */
    public View getEmptyItem(View convertView, ViewGroup parent);
    
    /**
     * 注册一个数据变化或无效化时调用的观察者对象
     *
     * @param observer AbstractWheelAdapter.DataSetObserver
     */
    public void registerDataSetObserver(DataSetObserver observer);

    /**
     * 取消注册一个之前由registerDataSetObserver(DataSetOverver)方法注册的观察者对象
     *
     * @param observer AbstractWheelAdapter.DataSetObserver
     */
    public void unregisterDataSetObserver(DataSetObserver observer);
}
