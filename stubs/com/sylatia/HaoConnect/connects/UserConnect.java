// Stand-in for the maker's HaoConnect connect class: written from its callers in this app.
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

import java.util.Map;

public class UserConnect {
    public static void requestSendSms(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/send_sms", params, handler, context);
    }

    public static void requestRegister(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/register", params, handler, context);
    }

    public static void requestLogin(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/login", params, handler, context);
    }

    public static void requestLoginByOtherWay(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/login_by_union", params, handler, context);
    }

    public static void requestForgetPwd(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/forget_pwd", params, handler, context);
    }

    public static void requestMyInfo(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/my_info", params, handler, context);
    }

    public static void requestSaveMyInfo(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/save_my_info", params, handler, context);
    }

    public static void requestLogout(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("user/logout", params, handler, context);
    }
}
