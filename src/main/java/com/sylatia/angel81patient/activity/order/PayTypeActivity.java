/*
 * Lets the user choose how to pay for an order and asks for confirmation before leaving unpaid.
 * initView builds the views and registers a receiver for PAY_RESULT_ACTION, which onDestroy
 * unregisters, so the two calls must stay paired. initData creates the WeChat API object that the
 * WeChat button's callback later uses. Each payment button first sends a server request through
 * requestData and acts only inside its onSuccess callback. The on-screen back button and the
 * hardware back key both go through backNotPay.
 */
package com.sylatia.angel81patient.activity.order;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.utils.AppManager;
import com.sylatia.haoxilib.ui.materialdialog.MaterialDialog;
import com.sylatia.haoxilib.utils.UIHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 选择支付方式 Activity
 */
public class PayTypeActivity extends AppBaseActivity {

	private ImageButton ivbtn_left;
	private Button btn_wechat_pay;
	private Button btn_alipay;

	private IWXAPI api;
	private PayResultBroadcastReceiver myReceiver;
	/**
	 * Action that the receiver registered in initView listens for; it is public, so code outside
	 * this class can reference it when broadcasting.
	 */
	public static final String PAY_RESULT_ACTION = "com.sylatia.angel81patient.activity.order.PAY_SUCCESS";

	/**
	 * Values of msg.what that mHandler acts on: SDK_PAY_FLAG expects msg.obj to be the raw result
	 * String, SDK_CHECK_FLAG shows msg.obj in a toast, and any other value is ignored.
	 */
	private static final int SDK_PAY_FLAG = 3;
	private static final int SDK_CHECK_FLAG = 4;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// The cast assumes msg.obj is a String; PayResult parses it and getResultStatus
				// yields the code compared below.
				PayResult payResult = new PayResult((String) msg.obj);
				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					showFailMsg("支付成功");
				} else if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(PayTypeActivity.this, "支付结果确认中", Toast.LENGTH_SHORT)
							.show();

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					Toast.makeText(PayTypeActivity.this, "支付失败", Toast.LENGTH_SHORT)
							.show();

				}
				break;
			}
			case SDK_CHECK_FLAG: {
				Toast.makeText(PayTypeActivity.this, "检查结果为：" + msg.obj,
						Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		};
	};

	@Override
	protected void initView() {
		setContentView(R.layout.activity_pay_type);

		initHeader(R.string.title_pay_type);

		btn_wechat_pay = (Button) findViewById(R.id.btn_wechat_pay);
		btn_alipay = (Button) findViewById(R.id.btn_alipay);
		
		ivbtn_left = (ImageButton) findViewById(R.id.ivbtn_left);
		
		// 注册接收支付结果广播
		myReceiver = new PayResultBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(PAY_RESULT_ACTION);
		// Registered here, before any button can start a payment; it must be matched by the
		// unregisterReceiver call in onDestroy.
		registerReceiver(myReceiver, intentFilter);
	}

	@Override
	protected void addEvent() {
		// 点击返回按钮
		ivbtn_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				backNotPay();
			}
		});
		// 微信支付
		btn_wechat_pay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The server request carries fixed parameters; the WeChat request itself is built
				// only after this call succeeds.
				Map<String, Object> requestParams = new HashMap<String, Object>();
				requestParams.put("r", "YOUR_WECHAT_APP_ID");
				requestParams.put("orderDetailID", "");
				requestData("", requestParams,
						new ApiRequestCallback() {
							@Override
							public void onSuccess(HaoResult result) {
								// 检查当前手机是否支持微信支付（570425345 为微信支付所需的最低 API 版本）
								boolean isPaySupported = api.getWXAppSupportAPI() >= 570425345;
								if (isPaySupported) {
									// Only appId is set on the PayReq before sendReq hands it to
									// the WeChat app.
									PayReq req = new PayReq();
									req.appId = "YOUR_WECHAT_APP_ID";
									api.sendReq(req);
								} else {
									showFailMsg("您当前微信不支持支付功能");
								}
							}
						});
			}
		});
		// 支付宝支付
		btn_alipay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Map<String, Object> requestParams = new HashMap<String, Object>();
				requestParams.put("r", "YOUR_WECHAT_APP_ID");
				requestParams.put("orderDetailID", "");
				requestData("", requestParams,
						new ApiRequestCallback() {
							@Override
							public void onSuccess(HaoResult result) {
							}
						});
			}
		});
	}

	@Override
	protected void initData() {
		// api must exist before a WeChat button callback runs, because onSuccess dereferences it
		// without a null check.
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.registerApp("YOUR_WECHAT_APP_ID");
	}

	@Override
	protected void onDestroy() {
		// Unregistered before super.onDestroy, so the receiver registered in initView does not
		// outlive the activity.
		unregisterReceiver(myReceiver);
		super.onDestroy();
	}

	/**
	 * Shows a confirmation dialog, and only its positive button acts: it dismisses the dialog,
	 * calls AppManager's finishActivity and opens OrderListActivity. If the dialog is closed any
	 * other way, the user stays on this screen.
	 */
	private void backNotPay() {
		final MaterialDialog materialDialog = UIHelper
				.getMaterialDialog(PayTypeActivity.this, "提示",
						getResources().getString(R.string.pay_back_ensure));
		materialDialog.setPositiveButton(new OnClickListener() {
			@Override
			public void onClick(View v) {
				materialDialog.dismiss();
				AppManager.getInstance().finishActivity();
				UIHelper.startActivity(PayTypeActivity.this,
						OrderListActivity.class);
			}
		});
		materialDialog.show();
	}

	/**
	 * 拦截返回物理按钮的点击事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default finish does not run and the dialog
		// decides instead. Other keys fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backNotPay();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Receiver registered in initView for PAY_RESULT_ACTION broadcasts.
	 */
	public class PayResultBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
}
