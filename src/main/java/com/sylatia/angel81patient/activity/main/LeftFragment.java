/*
 * Side menu showing a user header and a list of menu rows. onViewCreated binds the views and makes
 * the header open profile editing, but only when logged in. Each onResume reads the login user
 * from AppContext, redraws the header, and rebuilds the menu through setPatientLeftMenu, so login
 * changes show up whenever the fragment comes back. Menu rows come from the patient_left_menu
 * string array, matched by index with the menuIcon and classes arrays, so that string array must
 * not have more than six entries.
 */
package com.sylatia.angel81patient.activity.main;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.more.MoreActivity;
import com.sylatia.angel81patient.activity.order.OrderListActivity;
import com.sylatia.angel81patient.activity.user.RefundListActivity;
import com.sylatia.angel81patient.activity.user.UserInfoEditActivity;
import com.sylatia.angel81patient.activity.user.UserVipCenterActivity;
import com.sylatia.angel81patient.bean.User;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;
import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 左边栏</br>
 */
public class LeftFragment extends Fragment {
    private LinearLayout ll_user_info, ll_views;
    private TextView tv_name, tv_phone;
    private RoundedImageView iv_avator;

    private Activity mActivity;
    private LayoutInflater mInflater;

    /**
     * Icons by menu index. An entry of 0 leaves the row's icon as the layout defines it.
     */
    private static final int[] menuIcon = {R.mipmap.left_menu1, R.mipmap.left_menu2, R.mipmap.left_menu3, 0, R.mipmap.left_menu4, R.mipmap.left_menu5};
    /**
     * The row at this index shows the tel_400 string on its right, in the app colour.
     */
    private static final int tel_400_index = 4;
    private static final int vipIndex = 2;// VIP中心入口索引
    /**
     * Activity opened by each menu row, by index. A null entry makes tapping that row do nothing.
     */
    private static final Class[] classes = {OrderListActivity.class, RefundListActivity.class,
            UserVipCenterActivity.class, null, null, MoreActivity.class};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_left, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        mInflater = mActivity.getLayoutInflater();
        ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
        ll_user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When not logged in, tapping the header does nothing.
                if (AppContext.getInstance().isLogined()) {
                    UIHelper.startActivity(mActivity, UserInfoEditActivity.class);

                }
            }
        });
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);
        iv_avator = (RoundedImageView) view.findViewById(R.id.iv_avator);
        ll_views = (LinearLayout) view.findViewById(R.id.ll_views);

    }

    /**
     * 病人左侧菜单</br>
     */
    private void setPatientLeftMenu(User loginUser) {
        // Old rows are removed first because this runs on every onResume; otherwise rows would
        // pile up.
        ll_views.removeAllViews();
        final String[] menus = mActivity.getResources().getStringArray(R.array.patient_left_menu);//获取菜单列表
        if (menus != null && menus.length > 0) {
            for (int i = 0; i < menus.length; i++) {
                if (i == vipIndex) {
                    // Only a logged-in non-VIP user has the VIP row hidden. With a null user, the
                    // row is still shown.
                    if (loginUser != null && loginUser.getUserType() != Config.USER_TYPE_VIP) {//不是VIP
                        continue;
                    }
                }

                // An empty menu string becomes a spacer view with no click handler instead of a
                // row.
                if (!StringUtils.isEmpty(menus[i])) {
                    View itemView = mInflater.inflate(R.layout.layout_menu_item, null);
                    ll_views.addView(itemView);

                    if (menuIcon[i] != 0) {
                        ImageView iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
                        iv_icon.setImageResource(menuIcon[i]);
                    }
                    TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                    tv_title.setText(menus[i]);
                    TextView tv_right_text = (TextView) itemView.findViewById(R.id.tv_right_text);
                    if (i == tel_400_index) {
                        tv_right_text.setText(mActivity.getResources().getString(R.string.tel_400));
                        tv_right_text.setTextColor(mActivity.getResources().getColor(R.color.app_color));
                    } else {
                        tv_right_text.setText("");
                    }
                    // The loop index is copied into a final variable so the click listener can use
                    // it.
                    final int index = i;
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if (classes[index] == null) return;
                            String title = menus[index];
                            Bundle bundle = new Bundle();
                            bundle.putString(IntentConfig.TITLE, title);
                            // The row text is passed under IntentConfig.TITLE, the same key
                            // WebViewActivity reads for its title.
                            UIHelper.startActivity(getActivity(), classes[index], "", bundle);
                        }
                    });

                } else {
                    View emptyView = mInflater.inflate(R.layout.layout_empty_margin, null);
                    ll_views.addView(emptyView);
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UIHelper.HxLog("LeftFragment onResume");

        User loginUser = AppContext.getInstance().getLoginUser();
        // A user counts as logged in only with a non-null user and an id that is neither empty nor
        // "0". Otherwise the header goes back to its logged-out look.
        if (loginUser != null && !StringUtils.isEmpty(loginUser.getIdString()) && !loginUser.getIdString().equals("0")) {//用户已登录
            // The male icon is the fallback. VIP users get the VIP icon whatever their sex, and a
            // sex value that is neither male nor female keeps the male icon.
            Drawable drawable = getResources().getDrawable(R.mipmap.icon_male);
            if (loginUser.getUserType() == Config.USER_TYPE_VIP) {//VIP
                drawable = getResources().getDrawable(R.mipmap.icon_vip);
            } else {//普通用户
                if (loginUser.getSex() == Config.USER_SEX_MALE) {
                    drawable = getResources().getDrawable(R.mipmap.icon_male);
                } else if (loginUser.getSex() == Config.USER_SEX_FEMALE) {
                    drawable = getResources().getDrawable(R.mipmap.icon_female);
                }
            }
            if (drawable != null) {
                // setCompoundDrawables uses the drawable's bounds as they are, so they are set
                // here to the drawable's minimum size.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_name.setCompoundDrawables(null, null, drawable, null);
            }

            tv_name.setText(loginUser.getName());
            tv_phone.setText(loginUser.getPhone());

            // The avatar is loaded from the user's avatar value, with avator_default as the
            // fallback image.
            UIHelper.setImageView(loginUser.getAvator(), iv_avator, R.mipmap.avator_default);
        } else {
            tv_name.setCompoundDrawables(null, null, null, null);
            tv_name.setText("未登录");
            tv_phone.setText("");
            iv_avator.setImageResource(R.mipmap.avator_default);
        }

        // The menu is rebuilt with the same user object, even when the header above shows the
        // logged-out look.
        setPatientLeftMenu(loginUser);

    }

}
