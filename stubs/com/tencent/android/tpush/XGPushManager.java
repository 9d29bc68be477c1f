// Stand-in for the Tencent push SDK's XGPushManager: there is no push service here, so registration fails.
package com.tencent.android.tpush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class XGPushManager {

    /** Error code given to onFail: no push service can be reached. */
    public static final int ERROR_NO_SERVICE = -1;

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(null, ERROR_NO_SERVICE, "推送服务不可用");
            }
        });
    }
}
