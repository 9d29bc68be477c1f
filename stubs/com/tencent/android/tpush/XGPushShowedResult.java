// Stand-in for the Tencent push SDK's XGPushShowedResult: the shown notification's title and contents.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushTextMessage {

    XGPushShowedResult(Intent intent) {
        super(intent);
    }
}
