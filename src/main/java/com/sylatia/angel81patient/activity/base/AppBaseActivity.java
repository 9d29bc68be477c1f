/*
 * Base for the app's plain activities: it registers each instance with AppManager for its
 * lifetime, wires the shared header views, and turns a request key into a reflective call on a
 * HaoConnect connect class. requestData shows a progress dialog, dispatches through the static
 * method named in the URL config, and routes success or failure back to an ApiRequestCallback,
 * dismissing the dialog on every path. Lookup and invocation errors reach the same onFail as
 * server failures.
 */
package com.sylatia.angel81patient.activity.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.bean.URLData;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.ui.MyProgressDialog;
import com.sylatia.angel81patient.utils.AppManager;
import com.sylatia.angel81patient.utils.UrlConfigManager;
import com.sylatia.haoxilib.utils.StringUtils;

import java.util.Map;

/**
 * 页面基类：onCreate 依次调用 initView、addEvent、initData；头部为返回键 ivbtn_back、
 * 标题 tv_title、右侧按钮 btn_right；接口请求经 res/xml/url.xml 找到 HaoConnect 的连接方法。
 */
public abstract class AppBaseActivity extends Activity {

    /**
     * Created on the first showProgress and reused for every later request of this activity.
     */
    protected MyProgressDialog progressDialog;

    /** 接口回调，失败时默认提示 errorStr */
    public abstract class ApiRequestCallback {
        /**
         * Inner non-static class, so each callback is bound to this activity and can reach
         * showFailMsg.
         */
        public abstract void onSuccess(HaoResult result);

        public void onFail(HaoResult result) {
            // A null or empty errorStr shows nothing, because showFailMsg skips empty messages.
            showFailMsg(result.errorStr);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        // The header and list helpers find views by id, so the layout has to be set in initView
        // before addEvent and initData use them.
        initView();
        addEvent();
        initData();
    }

    protected abstract void initView();

    protected abstract void addEvent();

    protected abstract void initData();

    protected void initHeader(int titleRes) {
        initHeader(getString(titleRes));
    }

    protected void initHeader(String title) {
        View back = findViewById(R.id.ivbtn_back);
        // Each header view is optional; a layout without it is simply skipped.
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
    }

    /** 带右侧文字按钮的头部 */
    protected void initHeader(int titleRes, int rightRes, View.OnClickListener rightListener) {
        initHeader(titleRes);
        TextView right = (TextView) findViewById(R.id.btn_right);
        // The right button stays as the layout defines it unless it is present here, in which case
        // it is made visible.
        if (right != null) {
            right.setVisibility(View.VISIBLE);
            right.setText(rightRes);
            right.setOnClickListener(rightListener);
        }
    }

    public void requestData(String key, Map<String, Object> params, ApiRequestCallback callback) {
        // Shows the progress dialog by default.
        requestData(key, params, callback, true);
    }

    public void requestData(String key, Map<String, Object> params, final ApiRequestCallback callback, boolean showProgress) {
        // An empty key, or one with no entry in the URL config, fails straight away with errorCode
        // -1 before any dialog appears.
        URLData url = StringUtils.isEmpty(key) ? null : UrlConfigManager.findURL(key);
        if (url == null) {
            fail(callback, "未配置的接口：" + key);
            return;
        }
        if (showProgress) {
            showProgress();
        }
        HaoResultHttpResponseHandler handler = new HaoResultHttpResponseHandler() {
            @Override
            public void onSuccess(HaoResult result) {
                dismissProgress();
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(HaoResult result) {
                dismissProgress();
                if (callback != null) {
                    callback.onFail(result);
                }
            }
        };
        try {
            // Loads Config.CONNECT_PACKAGENAME plus the configured class name and calls its static
            // method (receiver null) taking exactly (Map, HaoResultHttpResponseHandler, Context);
            // e.g. a configured method with another parameter list throws NoSuchMethodException
            // and lands in the catch.
            Class.forName(Config.CONNECT_PACKAGENAME + url.getClassName())
                    .getMethod(url.getMethodName(), Map.class, HaoResultHttpResponseHandler.class, Context.class)
                    .invoke(null, params, handler, this);
        } catch (Exception e) {
            // Any reflection failure, including an exception thrown inside the target method,
            // closes the dialog and reports the key through onFail.
            dismissProgress();
            fail(callback, "接口调用失败：" + key);
        }
    }

    private void fail(ApiRequestCallback callback, String msg) {
        // Builds a local result with errorCode -1 so that client-side failures look like server
        // failures to the callback.
        HaoResult result = new HaoResult();
        result.errorCode = -1;
        result.errorStr = msg;
        // With a null callback the failure is dropped without any message.
        if (callback != null) {
            callback.onFail(result);
        }
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new MyProgressDialog(this);
        }
        progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void showFailMsg(String msg) {
        if (!StringUtils.isEmpty(msg)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is torn down so the dialog is not left attached to a
        // destroyed window.
        dismissProgress();
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
