// Stand-in for the WeChat SDK's BaseResp: a response read from intent extras (only tests put them there).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {

    /** Extras IWXAPI.handleIntent reads: int error code (its presence marks a response), String text, int type (5 = pay). */
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";
    public static final String EXTRA_TYPE = "_wxapi_command_type";

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        int ERR_SENT_FAILED = -3;
        int ERR_AUTH_DENIED = -4;
        int ERR_UNSUPPORT = -5;
    }

    public int errCode;
    public String errStr;
    private int type;

    public BaseResp(Bundle extras) {
        errCode = extras.getInt(EXTRA_ERR_CODE, ErrCode.ERR_COMM);
        errStr = extras.getString(EXTRA_ERR_STR);
        type = extras.getInt(EXTRA_TYPE, 0);
    }

    public int getType() {
        return type;
    }
}
