// Stand-in for the Tencent push SDK's XGPushClickedResult: the notification's contents and what was done to it.
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushTextMessage {
    public static final long NOTIFACTION_CLICKED_TYPE = 0L;

    private final long actionType;

    XGPushClickedResult(Intent intent) {
        super(intent);
        actionType = intent.getLongExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, NOTIFACTION_CLICKED_TYPE);
    }

    public long getActionType() {
        return actionType;
    }

    @Override
    public String toString() {
        return super.toString() + " actionType=" + actionType;
    }
}
