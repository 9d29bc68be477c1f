// Stand-in for the maker's HaoConnect connect class: written from its callers in this app.
package com.sylatia.HaoConnect.connects;

import android.content.Context;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.HaoConnect.HaoResultHttpResponseHandler;

import java.util.Map;

public class QiniuConnect {
    public static void requestGetUploadTokenForQiniu(Map<String, Object> params, HaoResultHttpResponseHandler handler, Context context) {
        HaoConnect.request("qiniu/upload_token", params, handler, context);
    }
}
