/*
 * Resets a password using a verification code sent to the user's phone. Tapping the code button
 * requests an SMS; on success it starts a countdown that disables the button. In that countdown, a
 * Timer thread posts a message to mHandler each second, and mHandler decrements mSeconds and
 * updates the label on the main thread. When the count reaches zero, stopTimer re-enables the
 * button. Submitting checks all three fields, sends the phone, the code and an MD5 hash of the new
 * password, and closes the screen on success.
 */
package com.sylatia.angel81patient.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.activity.more.MoreActivity;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.angel81patient.utils.EditTextUtils;
import com.sylatia.angel81patient.utils.ToastUtils;
import com.sylatia.haoxilib.utils.MD5Utils;
import com.sylatia.haoxilib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 忘记密码 密码修改
 */
public class ForgetPasswordActivity extends AppBaseActivity {
	private EditText et_phone, et_pwd, et_vcode;
	/**
	 * Parallel to the EditText array in the submit handler: entry i is the message for field i
	 * (phone, code, password), so both arrays must keep the same order.
	 */
	private int[] errorMsgs = new int[] { R.string.register_empty_phone,
			R.string.register_empty_vcode, R.string.register_empty_pwd };
	private Button btn_vcode;
	private String mAction, title;
	/**
	 * Seconds remaining in the countdown. stopTimer resets it to Config.VCODE_SECONDS, so each new
	 * countdown starts from the full value.
	 */
	private int mSeconds = Config.VCODE_SECONDS;
	private Timer mTimer;
	private TimerTask mTimerTask;

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// With VCODE_SECONDS of 3, the ticks show 2 S, 1 S and 0 S. The next tick sees 0
				// and restores the button, so the button stays disabled for VCODE_SECONDS + 1
				// seconds.
				if (mSeconds <= 0) {
					stopTimer();
					btn_vcode.setText(getResources().getString(R.string.btn_vcode));
				}else{
					mSeconds--;
					btn_vcode.setText(mSeconds + " S");
				}
				break;

			default:
				break;
			}
		}
	};

	private void initTimer() {
		// Cancels any countdown already running, so a second successful request does not leave two
		// timers feeding mHandler; it also resets mSeconds.
		stopTimer();
		btn_vcode.setEnabled(false);
		btn_vcode.setText(mSeconds+" S");
		
		// A daemon timer whose thread only posts messages; all view changes happen in mHandler on
		// the main thread.
		mTimer = new Timer(true);
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				message.obj = "" + mSeconds;
				mHandler.sendMessage(message);
			}
		};
		// First tick after one second, then one tick every second.
		mTimer.schedule(mTimerTask, 1000, 1000);
	}

	private void stopTimer() {
		if (mTimer != null) {
			// A cancelled Timer cannot be scheduled again, which is why initTimer creates a new
			// Timer and TimerTask each time.
			mTimer.cancel();
		}
		if (null != mTimerTask) {
			mTimerTask.cancel();
		}
		mSeconds = Config.VCODE_SECONDS;
		btn_vcode.setEnabled(true);
	}

	@Override
	protected void onDestroy() {
		// Stops the timer so its thread posts no further ticks once the activity is destroyed.
		stopTimer();
		super.onDestroy();
	}

	@Override
	protected void initView() {
		setContentView(R.layout.activity_forget_password);

		title = getResources().getString(R.string.title_forgetpwd);
		Intent intent = getIntent();
		if (null != intent) {
			mAction = intent.getAction();
			// Only with MoreActivity.ACTION_FROM_MORE is the title taken from the
			// IntentConfig.TITLE extra; otherwise the forget-password title resource stays.
			if (!StringUtils.isEmpty(mAction) && mAction.equals(MoreActivity.ACTION_FROM_MORE)) {
				title = intent.getStringExtra(IntentConfig.TITLE);
			}
		}
		initHeader(title);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_vcode = (EditText) findViewById(R.id.et_vcode);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		btn_vcode = (Button) findViewById(R.id.btn_vcode);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void addEvent() {
		btn_vcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only emptiness is checked here, and the untrimmed text is sent as telephone.
				if (StringUtils.isEmpty(et_phone.getText().toString())) {
					ToastUtils.toast(R.string.register_empty_phone);
				} else {
					Map<String, Object> params = new HashMap<String, Object>();
					params.put("telephone", et_phone.getText().toString());
					params.put("usefor", Config.SEND_SMS_TYPE_MODIFYPWD);
					requestData("DoSendSms", params,
							new ApiRequestCallback() {
								@Override
								public void onSuccess(HaoResult result) {
									ToastUtils.toast(result.errorStr);
									// The countdown starts only after the server accepts the
									// request, so a failed send leaves the button usable.
									initTimer();
								}
							});
				}
			}
		});
		findViewById(R.id.btn_submit).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (EditTextUtils.validateIsInput(new EditText[] {
								et_phone, et_vcode, et_pwd }, errorMsgs)) {
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("telephone", et_phone.getText()
									.toString().trim());
							params.put("verify_code", et_vcode.getText()
									.toString().trim());
							// Only the MD5 hash of the trimmed password is sent, never the plain
							// text.
							params.put("newpassword",
									MD5Utils.md5(et_pwd.getText().toString()
											.trim()));
							requestData("DoForgetPwd", params,
									new ApiRequestCallback() {
										@Override
										public void onSuccess(HaoResult result) {
											ToastUtils.toast(R.string.pwd_modify_success);
											finish();
										}
									});
						}
					}
				});
	}
}
