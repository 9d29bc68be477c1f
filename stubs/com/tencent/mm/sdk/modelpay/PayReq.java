// Stand-in for the WeChat SDK's PayReq: written from its callers in this app.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public String appId;

    @Override
    public int getType() {
        return 5;
    }
}
