/*
 * Shows the VIP member center screen: it sets the layout and a titled header, and adds no events
 * or data loading.
 */
package com.sylatia.angel81patient.activity.user;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;

public class UserVipCenterActivity extends AppBaseActivity {

    @Override
    protected void initView() {

        setContentView(R.layout.activity_user_vip_center);
        initHeader(R.string.title_vip_user);
    }

    @Override
    protected void addEvent() {

    }

    @Override
    protected void initData() {

    }
}
