// Stand-in for the Tencent push SDK's XGPushBaseReceiver: hands each broadcast kind below to its callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {

    private static final String PREFIX = "com.tencent.android.tpush.action.";
    public static final String ACTION_TEXT_MESSAGE = PREFIX + "TEXT_MESSAGE";
    public static final String ACTION_NOTIFICATION_SHOWED = PREFIX + "NOTIFICATION_SHOWED";
    public static final String ACTION_NOTIFICATION_CLICKED = PREFIX + "NOTIFICATION_CLICKED";
    public static final String ACTION_REGISTER_RESULT = PREFIX + "REGISTER_RESULT";
    public static final String ACTION_UNREGISTER_RESULT = PREFIX + "UNREGISTER_RESULT";
    public static final String ACTION_SET_TAG_RESULT = PREFIX + "SET_TAG_RESULT";
    public static final String ACTION_DELETE_TAG_RESULT = PREFIX + "DELETE_TAG_RESULT";

    /** String extras of messages and notifications. */
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    public static final String EXTRA_CUSTOM_CONTENT = "custom_content";
    /** long extra of a clicked notification: 0 clicked, 2 cleared. */
    public static final String EXTRA_ACTION_TYPE = "action_type";
    /** int extra of register/unregister/tag results, 0 = success. */
    public static final String EXTRA_ERROR_CODE = "error_code";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_TAG_NAME = "tag_name";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, 0);
        String tagName = intent.getStringExtra(EXTRA_TAG_NAME);
        if (ACTION_TEXT_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_NOTIFICATION_SHOWED.equals(action)) {
            onNotifactionShowedResult(context, new XGPushShowedResult(intent));
        } else if (ACTION_NOTIFICATION_CLICKED.equals(action)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        } else if (ACTION_REGISTER_RESULT.equals(action)) {
            onRegisterResult(context, errorCode, new XGPushRegisterResult(intent));
        } else if (ACTION_UNREGISTER_RESULT.equals(action)) {
            onUnregisterResult(context, errorCode);
        } else if (ACTION_SET_TAG_RESULT.equals(action)) {
            onSetTagResult(context, errorCode, tagName);
        } else if (ACTION_DELETE_TAG_RESULT.equals(action)) {
            onDeleteTagResult(context, errorCode, tagName);
        }
    }

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult result);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult result);

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);
}
