/*
 * Lets the patient pick an identity before logging in: the VIP and common buttons each open
 * LoginActivity with a different action string, which is the only thing that tells the two choices
 * apart. The layout is set in initView and the button listeners are attached in addEvent.
 */
package com.sylatia.angel81patient.activity.main;

import android.view.View;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.results.UserResult;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.activity.user.LoginActivity;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;

/**
 * 选择就诊人身份
 */
public class UserTypeActivity extends AppBaseActivity {

    /**
     * VIP flag parsed from the user info returned by loadUser.
     */
    private int isvip;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_type);
    }

    @Override
    protected void addEvent() {
        findViewById(R.id.btn_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startToActivity(IntentConfig.ACTION_USER_VIP);
            }
        });
        findViewById(R.id.btn_common).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startToActivity(IntentConfig.ACTION_USER_COMMON);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Passes the chosen action string along with the LoginActivity target to
     * UIHelper.startActivity.
     */
    private void startToActivity(String mAction) {
        UIHelper.startActivity(this, LoginActivity.class, mAction);
    }

    private void loadUser() {
        requestData("DoGetMyInfo", null, new ApiRequestCallback() {
            @Override
            public void onSuccess(HaoResult haoResult) {
                UserResult userResult = (UserResult) haoResult;
                isvip = StringUtils.toInt(userResult.findVip());
                if (isvip == Config.USER_TYPE_VIP) {
                }

            }
        });
    }
}
