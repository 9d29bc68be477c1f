// Stand-in for the WeChat SDK's BaseReq: written from its callers in this app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}
