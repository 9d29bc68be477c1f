/*
 * Receives WeChat payment results and routes the user on from them. onCreate and onNewIntent both
 * pass their intent to the WeChat API, which calls back onResp; on success the order list opens
 * and the booking-flow screens are closed through AppManager, otherwise a toast reports the error
 * code.
 */
package com.sylatia.angel81patient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import com.sylatia.angel81patient.activity.order.DepartmentListActivity;
import com.sylatia.angel81patient.activity.order.HospitalListActivity;
import com.sylatia.angel81patient.activity.order.OrderEditActivity;
import com.sylatia.angel81patient.activity.order.OrderListActivity;
import com.sylatia.angel81patient.activity.order.PayTypeActivity;
import com.sylatia.angel81patient.utils.AppManager;
import com.sylatia.angel81patient.utils.ToastUtils;
import com.sylatia.haoxilib.utils.UIHelper;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "WXPayEntryActivity";

	private IWXAPI api;
	private TextView tv_msg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The API object built here is reused by onNewIntent, so that method relies on onCreate
		// having run first.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this newer callback intent instead of the
		// launching one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * Requests sent from WeChat are ignored; only responses are acted on.
	 */
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {

		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// 5: WeChat pay response type
		if (resp.getType() == 5) {
			// On success the order list is started before the earlier flow screens and this
			// activity are finished. Codes -1 to -5 each get their own toast, while any other code
			// shows nothing; on every failure this activity stays open.
			if (resp.errCode == 0) {
				UIHelper.startActivity(this, OrderListActivity.class);
				AppManager.getInstance().finishActivity(HospitalListActivity.class);
				AppManager.getInstance().finishActivity(DepartmentListActivity.class);
				AppManager.getInstance().finishActivity(OrderEditActivity.class);
				AppManager.getInstance().finishActivity(PayTypeActivity.class);
				this.finish();
			} else if (resp.errCode == -1) {
				ToastUtils.toast("一般错误");
			} else if (resp.errCode == -2) {
				ToastUtils.toast("取消支付");
			} else if (resp.errCode == -3) {
				ToastUtils.toast("发送失败");
			} else if (resp.errCode == -4) {
				ToastUtils.toast("认证被否决");
			} else if (resp.errCode == -5) {
				ToastUtils.toast("不支持错误");
			}
		}
	}
}
