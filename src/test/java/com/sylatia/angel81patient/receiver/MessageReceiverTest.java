/*
 * Sends two push broadcasts to the application, a text message with custom JSON and a notification
 * click. It then idles the main looper so the registered MessageReceiver handles both, and checks
 * the messages it logged under MessageReceiver.LogTag.
 */
package com.sylatia.angel81patient.receiver;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageReceiverTest {

    @Test
    public void aTextMessageAndANotificationClickReachTheReceiver() {
        // The custom content carries key order42, which the test expects to be logged as "get
        // custom value:order42".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_TEXT_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_CONTENT, "你好")
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"key\":\"order42\"}"));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_ACTION_TYPE, 0L)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"t\":\"1\"}"));
        // Broadcast delivery waits on the main looper, so nothing is logged until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MessageReceiver.LogTag)) {
            logs.add(item.msg);
        }
        assertTrue(logs.toString(), logs.contains("get custom value:order42"));
        // Fixed indexes pin the log order: entry 1 is the received text with its content and entry
        // 2 the notification open, while the custom-value line may be anywhere.
        assertTrue(logs.toString(), logs.get(1).startsWith("收到消息:") && logs.get(1).contains("你好"));
        assertTrue(logs.toString(), logs.get(2).startsWith("通知被打开 :"));
    }
}
