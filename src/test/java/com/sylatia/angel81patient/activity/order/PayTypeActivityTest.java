/*
 * Checks the payment choice screen. Leaving it by the back key or the top-left button asks in a
 * dialog, where 取消 keeps the screen open and 确定 finishes it and opens the order list; the WeChat
 * and Alipay buttons show only a 未配置的接口： toast and start nothing.
 */
package com.sylatia.angel81patient.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.sylatia.angel81patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayTypeActivityTest {

    /**
     * Depth-first search from v for the first Button whose text equals text exactly; returns null
     * when none matches, including when v is not a ViewGroup.
     */
    static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString())) {
            return (Button) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    static View dialogButton(String text) {
        return button(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    @Test
    public void backKeyAndBackButtonAskThenOpenTheOrderList() {
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class).setup().get();
        // Only an ACTION_DOWN back key is sent, and the dialog must already be showing after it.
        pay.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        dialogButton("取消").performClick();
        // Both must be false: the dialog has closed and the screen has not finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || pay.isFinishing());
        // The second leave goes through the top-left button, and getLatestDialog now returns the
        // dialog it opens.
        pay.findViewById(R.id.ivbtn_left).performClick();
        dialogButton("确定").performClick();
        assertTrue(pay.isFinishing());
        assertEquals(OrderListActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payButtonsPayNothing() {
        PayTypeActivity pay = Robolectric.buildActivity(PayTypeActivity.class).setup().get();
        for (int id : new int[] {R.id.btn_wechat_pay, R.id.btn_alipay}) {
            pay.findViewById(id).performClick();
            assertEquals("未配置的接口：", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(pay).getNextStartedActivity());
        }
    }
}
