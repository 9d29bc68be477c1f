/*
 * Fills the patient's order list, one row per Order from item_order_list, with the child views
 * cached in a private holder kept in the row's tag. Each bind first resets the optional sections
 * and btn_todo. It then styles the row by the order's type, choosing the header colour, the
 * visible sections, and btn_todo's background, label and tap action. A submitted order's button
 * opens a dialog with the refund text. An order awaiting a rating opens a dialog holding a
 * MyRating view. Both dialogs only dismiss.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.bean.Order;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.ui.MyRating;
import com.sylatia.haoxilib.ui.materialdialog.MaterialDialog;
import com.sylatia.haoxilib.utils.UIHelper;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Held by reference, so the adapter always reads the caller's current list.
     */
    private List<Order> mDatas;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * colorRed holds app_color. All four colours are resolved once, so getView does no colour
     * lookups per row.
     */
    private int colorRed ;
    private int colorPurple ;
    private int colorYellow ;
    private int colorGrey ;
    public OrderListAdapter(Context context, List<Order> list) {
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
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and looks up views only for a new row; recycled rows reuse the holder from the
        // tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_order_list, null);
            holder = new ViewHolder();

            holder.ll_type = (LinearLayout) convertView.findViewById(R.id.ll_type);
            holder.ll_is_arrange = (LinearLayout) convertView.findViewById(R.id.ll_is_arrange);
            holder.ll_is_in = (LinearLayout) convertView.findViewById(R.id.ll_is_in);

            holder.rl_is_in_arrange = (RelativeLayout) convertView.findViewById(R.id.rl_is_in_arrange);

            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.tv_department = (TextView) convertView.findViewById(R.id.tv_department);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);

            holder.btn_apply_backmoney = (Button) convertView.findViewById(R.id.btn_apply_backmoney);

            holder.tv_progress_str = (TextView) convertView.findViewById(R.id.tv_progress_str);
            holder.rl_in = (RelativeLayout) convertView.findViewById(R.id.rl_in);
            holder.tv_assistant_name = (TextView) convertView.findViewById(R.id.tv_assistant_name);
            holder.ll_stars = (LinearLayout) convertView.findViewById(R.id.ll_stars);
            holder.tv_assistant_phone = (TextView) convertView.findViewById(R.id.tv_assistant_phone);
            holder.tv_tips = (TextView) convertView.findViewById(R.id.tv_tips);

            holder.btn_todo = (Button) convertView.findViewById(R.id.btn_todo);
            // Saves the inflated background before any branch replaces it, so each bind can
            // restore it. For example, a row bound as SERVICEOVER gets a transparent background.
            // If it is reused for a PAID order, which sets no background of its own, it would
            // otherwise stay transparent.
            holder.btn_todo_background = holder.btn_todo.getBackground();

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every row starts with the optional sections hidden and btn_todo white, visible, without
        // text or a click listener and with the background it was inflated with. This keeps a
        // recycled row from carrying settings from its previous order type. Each branch below then
        // shows only what it needs.
        holder.btn_apply_backmoney.setVisibility(View.GONE);
        holder.ll_is_in.setVisibility(View.GONE);
        holder.ll_is_arrange.setVisibility(View.GONE);
        holder.rl_is_in_arrange.setVisibility(View.GONE);

        holder.btn_todo.setTextColor(Color.WHITE);
        holder.btn_todo.setVisibility(View.VISIBLE);
        holder.btn_todo.setOnClickListener(null);
        holder.btn_todo.setText("");
        holder.btn_todo.setBackgroundDrawable(holder.btn_todo_background);

        // The position must be within the list, since get is called without a bounds check.
        Order item = mDatas.get(position);
        // The type checks run in order and only the first match applies. A type matching none of
        // the Config constants leaves the row in its reset state.
        if(item.getOrderType() == Config.ORDER_TYPE_SUBMITED) {
            holder.ll_type.setBackgroundColor(colorRed);
            holder.btn_todo.setBackgroundResource(R.drawable.order_item_btn_bg_red);
            holder.btn_todo.setText(mContext.getResources().getString(R.string.btn_cancel));

            holder.ll_is_arrange.setVisibility(View.VISIBLE);
            holder.rl_is_in_arrange.setVisibility(View.VISIBLE);

            // Each bind installs a fresh listener, replacing the null set during the reset.
            holder.btn_todo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Built with an empty title and the refund text as content. Its positive
                    // button only dismisses, and nothing in this adapter changes the order.
                    final MaterialDialog materialDialog = UIHelper.getMaterialDialog(mContext, "", mContext.getResources().getString(R.string.dialog_content_refund));
                    materialDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                        }
                    });
                    materialDialog.show();
                }
            });
        }
        else if(item.getOrderType() == Config.ORDER_TYPE_PAID) {
            holder.ll_is_arrange.setVisibility(View.GONE);
            holder.ll_type.setBackgroundColor(colorRed);
            // The refund-request button is shown only in this branch; every other type leaves it
            // hidden.
            holder.btn_apply_backmoney.setVisibility(View.VISIBLE);
            holder.rl_is_in_arrange.setVisibility(View.VISIBLE);
        }
        else if(item.getOrderType() == Config.ORDER_TYPE_ARRANGED) {
            holder.btn_todo.setBackgroundResource(R.drawable.order_item_btn_bg_purple);
            holder.btn_todo.setText(mContext.getResources().getString(R.string.btn_ensure));

            holder.ll_type.setBackgroundColor(colorPurple);
            holder.ll_is_in.setVisibility(View.VISIBLE);
            holder.ll_is_arrange.setVisibility(View.VISIBLE);
        }else if(item.getOrderType() == Config.ORDER_TYPE_WAITJUDGE) {
            holder.btn_todo.setBackgroundResource(R.drawable.order_item_btn_bg_yellow);
            holder.btn_todo.setText(mContext.getResources().getString(R.string.btn_judge));

            holder.ll_type.setBackgroundColor(colorYellow);
            holder.ll_is_in.setVisibility(View.VISIBLE);
            holder.ll_is_arrange.setVisibility(View.VISIBLE);

            holder.btn_todo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new MyRating view is built on every tap, so nothing from an earlier dialog
                    // carries over.
                    MyRating views = new MyRating(mContext, 0);
                    views.setOnChangeRatingListener(new MyRating.OnChangeRatingListener() {
                        @Override
                        public void onChangeRating(int totalFaceChecked) {

                        }
                    });

                    final MaterialDialog materialDialog = UIHelper.showMaterialDialog(mContext, "", views);
                    // The positive button is labelled from btn_sure and only dismisses the dialog.
                    materialDialog.setPositiveButton(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            materialDialog.dismiss();
                        }
                    }, mContext.getResources().getString(R.string.btn_sure));
                    materialDialog.show();
                }
            });
        }else if(item.getOrderType() == Config.ORDER_TYPE_SERVICEOVER) {
            // The transparent background and grey text make the button read as a plain label. The
            // reset restores white text and the saved background if the row is reused.
            holder.btn_todo.setBackgroundColor(Color.TRANSPARENT);
            holder.btn_todo.setText(mContext.getResources().getString(R.string.btn_judged));
            holder.btn_todo.setTextColor(colorGrey);

            holder.ll_type.setBackgroundColor(colorYellow);
            holder.ll_is_in.setVisibility(View.VISIBLE);
            holder.ll_is_arrange.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    /**
     * Caches the row's child views and btn_todo's original background for reuse across binds.
     */
    private class ViewHolder {

        LinearLayout ll_type;
        LinearLayout ll_is_arrange;
        LinearLayout ll_is_in;

        RelativeLayout rl_is_in_arrange;

        TextView tv_address;
        TextView tv_department;
        TextView tv_time;

        TextView tv_progress_str;
        RelativeLayout rl_in;
        TextView tv_assistant_name;
        LinearLayout ll_stars;
        TextView tv_assistant_phone;
        TextView tv_tips;

        Button btn_todo;
        /**
         * The drawable btn_todo had when inflated, restored at the start of every bind.
         */
        Drawable btn_todo_background;
        Button btn_apply_backmoney;

    }
}
