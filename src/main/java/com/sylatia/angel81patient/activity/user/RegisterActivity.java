/*
 * Registers a new account from a name, phone, SMS code and password. The code button sends
 * DoSendSms with the phone and, on success, starts a countdown: a daemon Timer fires each second
 * and posts a message to mHandler, which updates the button on the main thread and stops the timer
 * at zero. The register button checks all four fields, then sends DoRegister and closes the screen
 * on success. Listeners set in addEvent use the views found in initView, and stopTimer runs again
 * in onDestroy so no ticks outlive the screen.
 */
package com.sylatia.angel81patient.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.utils.EditTextUtils;
import com.sylatia.angel81patient.utils.ToastUtils;
import com.sylatia.haoxilib.utils.MD5Utils;
import com.sylatia.haoxilib.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @ClassName: RegisterActivity
 * 注册
 * @Description: RegisterActivity
 */
public class RegisterActivity extends AppBaseActivity {

  private String mAction;
  private Timer mTimer;
  private TimerTask mTimerTask;

  @Override
  protected void initView() {
    setContentView(R.layout.activity_register);
    initHeader(R.string.title_register);

    Intent intent = getIntent();
    // With no launching intent the screen closes at once without binding any views.
    if (intent == null) {
      finish();
    } else {
      mAction = intent.getAction();
      et_name = (EditText) findViewById(R.id.et_name);
      et_phone = (EditText) findViewById(R.id.et_phone);
      et_vcode = (EditText) findViewById(R.id.et_vcode);
      et_pwd = (EditText) findViewById(R.id.et_pwd);
      btn_vcode = (Button) findViewById(R.id.btn_vcode);
    }
  }

  @Override
  protected void addEvent() {
    this.btn_vcode.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A code can be requested with only the phone entered; the other fields are checked only
        // at registration.
        if (StringUtils.isEmpty(et_phone.getText().toString())) {
          ToastUtils.toast(R.string.register_empty_phone);
        } else {
          Map<String, Object> params = new HashMap<>();
          params.put("telephone", et_phone.getText().toString());
          params.put("usefor", Config.SEND_SMS_TYPE_REGISTER);
          requestData("DoSendSms", params, new ApiRequestCallback() {
            @Override
            public void onSuccess(HaoResult data) {
              ToastUtils.toast(data.errorStr);
              // The countdown starts only in the success callback, so the button stays enabled
              // until the server accepts the request.
              initTimer();
            }
          });
        }
      }
    });

    findViewById(R.id.btn_register).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The fields and errorMsgs are matched by position (name, phone, code, password), so the
        // two arrays must change together.
        if (EditTextUtils.validateIsInput(new EditText[] { et_name, et_phone, et_vcode, et_pwd }, errorMsgs)) {
          Map<String, Object> params = new HashMap<>();
          params.put("username", et_name.getText().toString().trim());
          params.put("telephone", et_phone.getText().toString().trim());
          params.put("verify_code", et_vcode.getText().toString().trim());
          // The password is sent as an MD5 digest of the trimmed input rather than as typed.
          params.put("password", MD5Utils.md5(et_pwd.getText().toString().trim()));
          requestData("DoRegister", params, new ApiRequestCallback() {
            @Override
            public void onSuccess(HaoResult data) {
              ToastUtils.toast(R.string.register_success);
              finish();
            }
          });
        }
      }
    });

    findViewById(R.id.tv_login).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  protected void initData() {

  }

  private EditText et_name, et_phone, et_vcode, et_pwd;
  private Button btn_vcode;
  /**
   * One empty-field message per input, in the same order as the field array used at registration.
   */
  private int[] errorMsgs = new int[] { R.string.register_empty_name,
      R.string.register_empty_phone, R.string.register_empty_vcode, R.string.register_empty_pwd };

  /**
   * Seconds left on the countdown; stopTimer puts it back to Config.VCODE_SECONDS.
   */
  private int mSeconds = Config.VCODE_SECONDS;

  private void initTimer() {
    // Cancelling first means a second request restarts the count instead of leaving two timers
    // decrementing mSeconds.
    stopTimer();
    btn_vcode.setEnabled(false);
    btn_vcode.setText(mSeconds + " S");
    // A daemon timer thread does not keep the process alive by itself.
    mTimer = new Timer(true);
    mTimerTask = new TimerTask() {
      @Override public void run() {
        // Runs on the timer thread, so it only posts a message and leaves all view changes to
        // mHandler.
        Message msg = new Message();
        msg.what = 1;
        msg.obj = "" + mSeconds;
        mHandler.sendMessage(msg);
      }
    };

    // First tick after one second, then one every second.
    mTimer.schedule(mTimerTask, 1000, 1000);
  }

  private Handler mHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      case 1: {
        // If VCODE_SECONDS were 60, the button shows 60 S, then 59 S at the first tick down to 0 S
        // at the sixtieth, and the sixty-first tick stops the timer and restores the label, so it
        // stays disabled about 61 seconds.
        if (mSeconds <= 0) {
          stopTimer();
          btn_vcode.setText(getResources().getString(R.string.btn_vcode));
        } else {
          mSeconds--;
          btn_vcode.setText(mSeconds + " S");
        }
      }
      break;
      }
    }

  };

  private void stopTimer() {
    if (mTimer != null) {
      mTimer.cancel();
    }
    if (mTimerTask != null) mTimerTask.cancel();
    // Resetting the count here lets the next countdown start from the full value.
    mSeconds = Config.VCODE_SECONDS;
    btn_vcode.setEnabled(true);
  }

  @Override
  protected void onDestroy() {
    // Stopping here cancels the timer so no further ticks are posted after the activity goes away.
    stopTimer();
    super.onDestroy();
  }
}
