// Stand-in for the WeChat SDK's WXAPIFactory: no WeChat app here, so nothing is sent and nothing is paid.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public int getWXAppSupportAPI() {
                return 0;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // Always false here and nothing is sent, unlike the real SDK, which hands the
                // request to the installed WeChat app.
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || handler == null || !intent.hasExtra(BaseResp.EXTRA_ERR_CODE)) {
                    return false;
                }
                handler.onResp(new BaseResp(intent.getExtras()));
                return true;
            }
        };
    }
}
