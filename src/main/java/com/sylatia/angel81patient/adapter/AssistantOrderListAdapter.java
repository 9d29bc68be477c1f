/*
 * Builds one row per Order for a list view by inflating item_assistant_order and keeping its child
 * views in a private holder stored as the row's tag, so a recycled row skips the lookups. Binding
 * writes no order fields into the row. It only refills the star strip with five star images each
 * time.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.bean.Order;

import java.util.List;

public class AssistantOrderListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so getCount and getItem read whatever the caller's list holds
     * at the time they run.
     */
    private List<Order> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    private int colorRed ;
    private int colorPurple ;
    private int colorYellow ;
    private int colorGrey ;
    /**
     * Resolves the four colours once here, so row binding needs no resource lookups.
     */
    public AssistantOrderListAdapter(Context context, List<Order> list) {
        mContext = context ;
        this.mDatas = list;
        mInflater = LayoutInflater.from(context);
        colorRed = context.getResources().getColor(R.color.app_color);
        colorPurple = context.getResources().getColor(R.color.app_purple);
        colorYellow = context.getResources().getColor(R.color.app_yellow);
        colorGrey = context.getResources().getColor(R.color.app_grey);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position, so it is not stable when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means the list has no row to recycle. The layout is inflated and
        // every child is looked up once. Otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            // With a null parent, the layout_* attributes on the item's root element are not
            // applied when inflating.
            convertView = mInflater.inflate(R.layout.item_assistant_order, null);
            holder = new ViewHolder();

            holder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            holder.ll_is_arrange = (LinearLayout) convertView.findViewById(R.id.ll_is_arrange);
            holder.ll_is_in = (LinearLayout) convertView.findViewById(R.id.ll_is_in);

            holder.rl_is_in_arrange = (RelativeLayout) convertView.findViewById(R.id.rl_is_in_arrange);

            holder.tv_tast = (TextView) convertView.findViewById(R.id.tv_tast) ;
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.tv_assistant_name = (TextView) convertView.findViewById(R.id.tv_assistant_name);
            holder.tv_assistant_phone = (TextView) convertView.findViewById(R.id.tv_assistant_phone);
            holder.tv_remark = (TextView) convertView.findViewById(R.id.tv_remark);
            holder.rgp_is_get_certificate = (RadioGroup) convertView.findViewById(R.id.rgp_is_get_certificate);
            holder.et_remark = (EditText) convertView.findViewById(R.id.et_remark);
            holder.btn_status = (Button) convertView.findViewById(R.id.btn_status);

            holder.tv_timer = (TextView) convertView.findViewById(R.id.tv_timer);
            holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            holder.tv_time_cost = (TextView) convertView.findViewById(R.id.tv_time_cost);
            holder.ll_stars = (LinearLayout) convertView.findViewById(R.id.ll_stars);

            // Storing the holder as the tag is what lets the else branch recover it when this view
            // comes back as convertView.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Recycled rows keep the stars from their last bind. Without this clear, each rebind would
        // add five more: a row bound three times would show 15 stars.
        holder.ll_stars.removeAllViews();
        // Always adds exactly five stars; the order being shown does not change the count.
        for(int i = 0; i < 5; i++){
            ImageView imageView = new ImageView(mContext);
            imageView.setImageResource(R.mipmap.stars);
            holder.ll_stars.addView(imageView);
        }

        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {

        LinearLayout ll_type;
        LinearLayout ll_is_arrange;
        LinearLayout ll_is_in;

        RelativeLayout rl_is_in_arrange;

        TextView tv_tast;
        TextView tv_address;
        TextView tv_department;
        TextView tv_time;

        TextView tv_assistant_name;
        TextView tv_assistant_phone;
        TextView tv_remark;
        EditText et_remark;

        Button btn_status;

        TextView tv_timer;
        TextView tv_status;
        TextView tv_time_cost;

        RadioGroup rgp_is_get_certificate;
        LinearLayout ll_stars;

    }
}
