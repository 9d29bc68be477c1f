/*
 * Receives the XG push SDK callbacks for notification clicks and displays, unregister and register
 * results, tag set and delete results, and text messages. Most callbacks build a status text, log
 * it under LogTag and pass it to show. Custom content arrives as a JSON string; parse errors are
 * caught and printed so that no callback throws.
 */
package com.sylatia.angel81patient.receiver;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.sylatia.angel81patient.utils.AppManager;
import com.sylatia.haoxilib.utils.StringUtils;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息接收推送
 */
public class MessageReceiver extends XGPushBaseReceiver {

	/**
	 * Tag used for every Log.d call in this receiver.
	 */
	public static final String LogTag = "TPushReceiver";

	/**
	 * 通知被打开
	 * @param context 应用上下文
	 * @param message 消息内容
	 */
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		// Returns without logging when the SDK passes a null context or result.
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Action type 0 means the notification was clicked and 2 means it was cleared; any other
		// type leaves text empty, so an empty line is logged.
		if (message.getActionType() == 0L) {
			// 通知在通知栏被点击
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			// 通知被清除
			text = "通知被清除 :" + message;
		}
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			// Catches Exception, so malformed JSON is printed and the method still goes on to log
			// and call show.
			try {
				new JSONObject(customContent);
				Activity currentActivity = AppManager.getInstance().currentActivity();
				if(currentActivity == null){
					context.getApplicationContext();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		Log.d(LogTag, text);
		show(context, text);

	}

	/**
	 * 通知被展示
	 * @param context		应用上下文
	 * @param notifiShowedRlt				通知内容
	 */
	@Override
	public void onNotifactionShowedResult(Context context, XGPushShowedResult notifiShowedRlt) {
		if (context == null || notifiShowedRlt == null) {
			return;
		}

		String customContent = notifiShowedRlt.getCustomContent();
		if(customContent != null && customContent.length() != 0){
			try {
				JSONObject customContentJson = new JSONObject(customContent);
				// getString throws JSONException when "t" or "v" is missing, which the catch below
				// handles; an empty type returns early.
				String notificationType = StringUtils.toString(customContentJson.getString("t"));
				StringUtils.toString(customContentJson.getString("v"));
				if(StringUtils.isEmpty(notificationType))return;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 反注册的结果
	 * @param	errorCode		错误码
	 */
	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// An errorCode of 0 means success; otherwise the code is appended, for example 10002 gives
		// "反注册失败10002".
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	/**
	 * 设置标签的回调
	 */
	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			// The tag name is wrapped in double quotes in both the success and failure texts.
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	/**
	 * 删除标签的回调
	 */
	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);

	}

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		// Unlike the other callbacks there is no null check, so a null message throws
		// NullPointerException here.
		String text = "收到消息:" + message.toString();
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		if (customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// isNull is true both when "key" is absent and when it holds JSON null, so
				// getString runs only when a value is present.
				if (!obj.isNull("key")) {
					String value = obj.getString("key");
					Log.d(LogTag, "get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	/**
	 * 注册的结果
	 */
	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Registration succeeds only when errorCode is 0; the failure text appends the code.
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		Log.d(LogTag, text);
		show(context, text);
	}

	private void show(Context context, String text) {

	}

}
