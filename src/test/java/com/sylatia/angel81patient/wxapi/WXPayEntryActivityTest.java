/*
 * Tests the pay-result screen, built from an intent that carries BaseResp error-code and type
 * extras. On ERR_OK, every booking screen opened earlier must finish, the result screen finishes,
 * and the order list opens next. On each error code from -1 to -5 the screen toasts that code's
 * message, stays open and starts nothing.
 */
package com.sylatia.angel81patient.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.activity.order.DepartmentListActivity;
import com.sylatia.angel81patient.activity.order.HospitalListActivity;
import com.sylatia.angel81patient.activity.order.OrderEditActivity;
import com.sylatia.angel81patient.activity.order.OrderListActivity;
import com.sylatia.angel81patient.activity.order.PayTypeActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest extends TestApi {

    /** The pay response as WeChat hands it over (only tests may say paid). */
    static WXPayEntryActivity result(int errCode) {
        Intent intent = new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, errCode).putExtra(BaseResp.EXTRA_TYPE, 5);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }

    @Test
    public void paidOpensTheOrderListAndClosesTheBookingScreens() {
        // Each booking screen is built and left open so the paid result can be checked for closing
        // all four; await lets their startup work settle first.
        Class<?>[] screens = {HospitalListActivity.class, DepartmentListActivity.class, OrderEditActivity.class, PayTypeActivity.class};
        Activity[] booking = new Activity[4];
        for (int i = 0; i < 4; i++) {
            booking[i] = Robolectric.buildActivity(screens[i].asSubclass(Activity.class)).setup().get();
        }
        await();
        WXPayEntryActivity entry = result(BaseResp.ErrCode.ERR_OK);
        for (Activity a : booking) {
            assertTrue(a.isFinishing());
        }
        assertTrue(entry.isFinishing());
        assertEquals(OrderListActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachErrorCodeToastsItsMessage() {
        String[] messages = {"一般错误", "取消支付", "发送失败", "认证被否决", "不支持错误"};
        for (int i = 0; i < messages.length; i++) {
            // i from 0 to 4 sends codes -1 to -5, so i = 2 sends -3 and expects messages[2]; each
            // code builds a fresh activity.
            WXPayEntryActivity entry = result(-1 - i);
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            assertFalse(entry.isFinishing());
            assertNull(shadowOf(entry).getNextStartedActivity());
        }
    }
}
