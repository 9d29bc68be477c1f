// Stand-in for the Tencent push SDK's XGPushConfig: written from its callers in this app.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {

    /** No registration ever succeeds here, so there is no token. */
    public static String getToken(Context context) {
        return null;
    }
}
