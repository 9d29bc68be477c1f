/*
 * Logs the user in with a phone and password, or through a third-party account via the UMeng
 * social API. Password login validates both fields, sends the account and an MD5 hash of the
 * password, and stores the returned user in AppContext. It then broadcasts
 * Config.INTENT_LOGIN_SUCCESS and closes the screen. Third-party login is a chain of callbacks
 * over shared fields. The button handler sets platform and unionType, umAuthListener extracts
 * unionid, umGetAuthListener reads the profile data, and doValidateHasBind sends the result to the
 * server.
 */
package com.sylatia.angel81patient.activity.user;

import android.content.Intent;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylatia.HaoConnect.HaoResult;
import com.sylatia.HaoConnect.results.UserResult;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseActivity;
import com.sylatia.angel81patient.bean.User;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.angel81patient.config.IntentConfig;
import com.sylatia.angel81patient.utils.EditTextUtils;
import com.sylatia.angel81patient.utils.ToastUtils;
import com.sylatia.haoxilib.utils.MD5Utils;
import com.sylatia.haoxilib.utils.StringUtils;
import com.sylatia.haoxilib.utils.UIHelper;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends AppBaseActivity {

	private EditText et_phone, et_pwd;
	private LinearLayout ll_vip_info;
	private TextView tv_phone, tv_register;
	private ImageButton ivbtn_qq, ivbtn_wechat, ivbtn_sina;

	private int[] errorMsgs = new int[] { R.string.register_empty_phone,
			R.string.register_empty_pwd };
	private String mAction;

	@Override
	protected void initView() {
		setContentView(R.layout.activity_login);

		initHeader(R.string.title_login);

		et_phone = (EditText) findViewById(R.id.et_phone);
		et_pwd = (EditText) findViewById(R.id.et_pwd);
		ll_vip_info = (LinearLayout) findViewById(R.id.ll_vip_info);
		tv_register = (TextView) findViewById(R.id.tv_register);
		// Default colour for the register text; initView greys it out below for the VIP action,
		// when the click handler ignores taps.
		tv_register.setTextColor(getResources().getColor(R.color.app_color));
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_phone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		ll_vip_info.setVisibility(View.GONE);

		ivbtn_qq = (ImageButton) findViewById(R.id.ivbtn_qq);
		ivbtn_wechat = (ImageButton) findViewById(R.id.ivbtn_wechat);
		ivbtn_sina = (ImageButton) findViewById(R.id.ivbtn_sina);

		Intent intent = getIntent();
		if (intent != null) {
			mAction = intent.getAction();
			// Only IntentConfig.ACTION_USER_VIP reveals the VIP info hidden above and greys out
			// registration.
			if (!StringUtils.isEmpty(mAction)
					&& mAction.equals(IntentConfig.ACTION_USER_VIP)) {
				ll_vip_info.setVisibility(View.VISIBLE);
				tv_register.setTextColor(getResources().getColor(
						R.color.app_grey));
			}
		}
	}

	@Override
	protected void addEvent() {
		// Must be set before any third-party button is tapped, since doLoginOtherWay uses
		// mShareAPI without a null check.
		mShareAPI = UMShareAPI.get(this);
		OnClickListener otherWay = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any view other than the QQ and WeChat buttons is treated as Sina. That holds
				// only while this listener is attached to exactly these three buttons.
				if (v == ivbtn_qq) {
					platform = SHARE_MEDIA.QQ;
					unionType = Config.ULOGIN_UNIONTYPE_QQ;
				} else if (v == ivbtn_wechat) {
					platform = SHARE_MEDIA.WEIXIN;
					unionType = Config.ULOGIN_UNIONTYPE_WECHAT;
				} else {
					platform = SHARE_MEDIA.SINA;
					unionType = Config.ULOGIN_UNIONTYPE_SINA;
				}
				doLoginOtherWay();
			}
		};
		ivbtn_qq.setOnClickListener(otherWay);
		ivbtn_wechat.setOnClickListener(otherWay);
		ivbtn_sina.setOnClickListener(otherWay);

		tv_phone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.callPhoneStartActivity(LoginActivity.this,
                        getResources().getString(R.string.tel_400));
            }
        });
		
		findViewById(R.id.btn_login).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// validateIsInput receives the fields in the same order as errorMsgs.
				if (EditTextUtils.validateIsInput(new EditText[] { et_phone, et_pwd }, errorMsgs)) {
					Map<String, Object> requestParams = new HashMap<String, Object>();
					requestParams.put("account", et_phone.getText().toString().trim());
					requestParams.put("password", MD5Utils.md5(et_pwd.getText().toString().trim()));
					requestData("DoLogin", requestParams, new ApiRequestCallback() {
						@Override
						public void onSuccess(HaoResult result) {
							ToastUtils.toast(R.string.login_success);
							// The cast assumes the DoLogin result is a UserResult; any other
							// HaoResult type would throw ClassCastException here.
							UserResult userResult = (UserResult) result;
							User loginUser = new User(userResult);
							AppContext.getInstance().saveLoginUser(loginUser);
							// The user is saved before the broadcast, so receivers of
							// INTENT_LOGIN_SUCCESS can read the new user from AppContext.
							sendBroadcast(new Intent(Config.INTENT_LOGIN_SUCCESS));
							finish();
						}
					});
				}
			}
		});
		findViewById(R.id.tv_forgetpwd).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// mAction is forwarded, so ForgetPasswordActivity sees the same action
						// this screen was opened with.
						UIHelper.startActivity(LoginActivity.this,
								ForgetPasswordActivity.class, mAction);
					}
				});
		findViewById(R.id.tv_register).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Registration opens only when the action is not ACTION_USER_VIP; in the
						// VIP case, taps do nothing.
						if (StringUtils.isEmpty(mAction)
								|| !mAction.equals(IntentConfig.ACTION_USER_VIP)) {
							UIHelper.startActivity(LoginActivity.this,
									RegisterActivity.class, mAction);
						}
					}
				});
	}

	@Override
	protected void initData() {
	}
	
	/**
	 * 第三方平台授权登录
	 */
	private void doLoginOtherWay(){
		// Step one of the chain: platform must already be set by the button handler, and the
		// result arrives in umAuthListener.
		mShareAPI.doOauthVerify(LoginActivity.this, platform, umAuthListener);
	}
	
	/**
	 * 验证是否绑定过
	 */
	private void doValidateHasBind(){
		// Sends the platform type together with the platform user id (uid or openid) saved by
		// umAuthListener; onSuccess does not use the result.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("union_type", unionType);
		params.put("union_token", unionid);
		requestData("DoLoginByOtherWay", params, new ApiRequestCallback() {
			@Override
			public void onSuccess(HaoResult result) {
			}
		});
	}
	
	/**
	 * 获取平台数据信息
	 */
	private UMAuthListener umGetAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,Map<String, String> data) {
			// The progress shown by umAuthListener is dismissed on every outcome of this listener:
			// complete, error or cancel.
			dismissProgress();
			if (data != null) {
				Log.i("umGetAuthListener", data.keySet().toString());
				// QQ and Sina share the screen_name and profile_image_url keys, while WeChat uses
				// nickname and headimgurl.
				if (platform == SHARE_MEDIA.SINA) {
					openname = StringUtils.toString(data.get("screen_name"));
					headimgurl = StringUtils.toString(data.get("profile_image_url"));
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					openname = StringUtils.toString(data.get("nickname"));
					headimgurl = StringUtils.toString(data.get("headimgurl"));
				} else if (platform == SHARE_MEDIA.QQ) {
					openname = StringUtils.toString(data.get("screen_name"));
					headimgurl = StringUtils.toString(data.get("profile_image_url"));
				}
				try {
					// The whole map is stored as JSON in unionContent. A conversion failure is
					// only logged and leaves the previous value in place.
					unionContent = new JSONObject(data).toString();
				} catch (Exception e) {
					Log.e("unionContent", "unionContent 转换异常");
				}
			}
			// Runs even when data is null, using the unionid saved earlier by umAuthListener.
			doValidateHasBind();
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			dismissProgress();
			ToastUtils.toast("get fail");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			dismissProgress();
			ToastUtils.toast("get cancel");
		}

	};

	/**
	 * 获取平台注册openid
	 */
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action,
				Map<String, String> data) {
			if (data != null) {
				Log.i("Authorize succeed", data.keySet().toString());
				// The id key differs by platform: uid for Sina, openid for WeChat and QQ. For any
				// other platform unionid keeps its prior value, which the empty check below then
				// tests.
				if (platform == SHARE_MEDIA.SINA) {
					unionid = StringUtils.toString(data.get("uid"));
				} else if (platform == SHARE_MEDIA.WEIXIN) {
					unionid = StringUtils.toString(data.get("openid"));
				} else if (platform == SHARE_MEDIA.QQ) {
					unionid = StringUtils.toString(data.get("openid"));
				}
				// Progress is shown only on the path that continues to getPlatformInfo, whose
				// listener dismisses it. When data is null, nothing further happens.
				if (!StringUtils.isEmpty(unionid)) {
					showProgress();
					// 授权成功后,获取相关信息
					mShareAPI.getPlatformInfo(LoginActivity.this, platform, umGetAuthListener);
				}else{
					ToastUtils.toast("未获取到授权，请重新尝试");
				}
			}
		}
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
		}
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
		}
	};
	/**
	 * State shared by the listener chain, where each step writes values that a later step reads.
	 * platform and unionType are set on each tap, while the other values persist from the previous
	 * attempt until overwritten.
	 */
	private SHARE_MEDIA platform = null;
	private String openname = "";
	private String unionid = "";
	private String headimgurl = "";
	private String unionContent = "";
	private String unionType;
	private UMShareAPI mShareAPI = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mShareAPI != null) {
			// Forwards the result to mShareAPI, so the authorization started by doOauthVerify
			// receives the other app's response.
			mShareAPI.onActivityResult(requestCode, resultCode, data);
		}
	}

}
