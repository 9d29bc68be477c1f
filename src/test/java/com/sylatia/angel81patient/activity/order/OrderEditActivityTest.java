/*
 * Drives the order form from intents built by form(), covering price by order type, the VIP ticket
 * switch, relative day names, the time wheels and the order of the pay checks. Wheels are moved by
 * synthetic drags, and the main looper is idled so any fling ends before a wheel is read. Results
 * are read from the form's fields and from the last order saved in ApiServer, through helpers from
 * BookingTest and TestApi.
 */
package com.sylatia.angel81patient.activity.order;

import static com.sylatia.angel81patient.activity.order.BookingTest.giveFix;
import static com.sylatia.angel81patient.activity.order.BookingTest.lastOrder;
import static com.sylatia.angel81patient.activity.order.BookingTest.start;
import static com.sylatia.angel81patient.activity.order.BookingTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.ui.wheel.WheelView;
import com.sylatia.angel81patient.utils.CalendarUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class OrderEditActivityTest extends TestApi {

    /**
     * Hospital and department ids are both 1, with no names; only the order type varies.
     */
    static OrderEditActivity form(int orderType) {
        return start(OrderEditActivity.class, new Intent().putExtra("order_type", orderType)
                .putExtra("hospital_id", "1").putExtra("department_id", "1"));
    }

    /**
     * Sends one down, four evenly spaced moves and an up over ms milliseconds at x 10 from y 100;
     * for dy -60 and ms 30 the moves land at y 85, 70, 55 and 40 at 7, 15, 22 and 30 ms. The
     * 3-second idle lets any fling and snap finish.
     */
    static void drag(View v, float dy, long ms) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
        for (int i = 1; i <= 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms * i / 4, MotionEvent.ACTION_MOVE, 10, 100 + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 10, 100 + dy, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void priceAndTypeNameFollowTheOrderType() {
        // Indexed by type - 2: type 2 is 预约陪诊 at 150 and type 3 is 陪同就诊 at 300, while type 1 (代挂号)
        // is 50 in the other tests.
        String[][] expected = {{"预约陪诊", "150"}, {"陪同就诊", "300"}};
        for (int type = 2; type <= 3; type++) {
            OrderEditActivity form = form(type);
            assertEquals(expected[type - 2][0], text(form, R.id.tv_order_type));
            // tv_money has a space after ￥ and ends in 元, but tv_total has neither.
            assertEquals("￥ " + expected[type - 2][1] + "元", text(form, R.id.tv_money));
            assertEquals("合计：￥" + expected[type - 2][1], text(form, R.id.tv_total));
            assertTrue(form.findViewById(R.id.btn_pay).isEnabled());
        }
    }

    @Test
    public void vipSwitchUsesOneTicketAndBack() {
        // This user holds 6 VIP tickets and sees the VIP row, unlike the user in BookingTest.
        logIn("13800000000", "123456");
        OrderEditActivity form = form(1);
        assertTrue(form.findViewById(R.id.ll_isvip).isShown());
        assertEquals("使用VIP券（剩余6张）", text(form, R.id.tv_vip_count));
        // Switching on takes one ticket off the shown count and brings the total to 0, and
        // switching off restores both.
        form.findViewById(R.id.ivbtn_switch).performClick();
        assertEquals("合计：￥0", text(form, R.id.tv_total));
        assertEquals("使用VIP券（剩余5张）", text(form, R.id.tv_vip_count));
        form.findViewById(R.id.ivbtn_switch).performClick();
        assertEquals("合计：￥50", text(form, R.id.tv_total));
        assertEquals("使用VIP券（剩余6张）", text(form, R.id.tv_vip_count));
        // an order that uses a ticket leaves 5, and the next form says so
        form.findViewById(R.id.ivbtn_switch).performClick();
        ((EditText) form.findViewById(R.id.et_remark)).setText("无");
        // Both times are filled by click and idle, and a fix is given, so the pay click passes
        // every check.
        form.findViewById(R.id.tv_begin_time).performClick();
        form.findViewById(R.id.tv_end_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        giveFix(0, "北京市朝阳区");
        form.findViewById(R.id.btn_pay).performClick();
        await();
        assertTrue(form.isFinishing());
        // A form built after the order was saved reads 5 tickets.
        assertEquals("使用VIP券（剩余5张）", text(form(1), R.id.tv_vip_count));
    }

    @Test
    public void dayNamesAreRelativeOnlyInThisMonth() {
        // Today's date gives 今天; with a different year or month the fourth argument picks the
        // name, 1 giving 周一 and 2 giving 周二, whatever weekday the date falls on.
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR), month = c.get(Calendar.MONTH), day = c.get(Calendar.DAY_OF_MONTH);
        assertEquals("今天", CalendarUtils.getDateTypeStr(year, month, day, 0));
        assertEquals("周一", CalendarUtils.getDateTypeStr(year + 1, month, day, 1));
        assertEquals("周二", CalendarUtils.getDateTypeStr(year, (month + 1) % 12, day + 1, 2));
    }

    @Test
    public void wheelsChangeTheTimeAndSubmitItAsFullMinutes() throws Exception {
        logIn("13800000000", "123456");
        giveFix(0, "北京市朝阳区");
        OrderEditActivity form = form(1);
        ((EditText) form.findViewById(R.id.et_remark)).setText("无");
        form.findViewById(R.id.tv_begin_time).performClick();
        // The begin-time click opens a popup whose content view holds the date, hour and minute
        // wheels.
        View pop = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
        shadowOf(Looper.getMainLooper()).idle();
        WheelView date = (WheelView) pop.findViewById(R.id.mWheelYear);
        WheelView hour = (WheelView) pop.findViewById(R.id.mWheelHour);
        WheelView minute = (WheelView) pop.findViewById(R.id.mWheelMunute);
        // The date wheel starts on item 1, which the expected begin value below treats as
        // tomorrow.
        assertEquals(1, date.getCurrentItem());
        // A slow one-second drag up by three fifths of the wheel's height lands the hour wheel on
        // item 3, shown as hour 03.
        drag(hour, -hour.getHeight() * 3 / 5, 1000);
        assertEquals(3, hour.getCurrentItem());
        // A 60-pixel flick in 30 ms moves the minute wheel by a fling with no fixed end, so only m
        // > 3 is checked; item i shows minute i + 1.
        drag(minute, -60, 30);
        int m = minute.getCurrentItem() + 1;
        assertTrue(m > 3);
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        // For hour item 3 and m 7 this is tomorrow's yyyy-MM-dd followed by " 03:07"; the field
        // shows the same value with dots in place of dashes.
        String begin = day.format(tomorrow.getTime()) + String.format(" 03:%02d", m);
        assertEquals(begin.replace('-', '.'), text(form, R.id.tv_begin_time));
        // 今天 on the end time's wheel leaves the begin date as it is; its last hour is 23
        form.findViewById(R.id.tv_end_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pop = shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) pop.findViewById(R.id.mWheelYear)).setCurrentItem(0);
        hour = (WheelView) pop.findViewById(R.id.mWheelHour);
        hour.setCurrentItem(23);
        shadowOf(Looper.getMainLooper()).idle();
        // The begin time keeps its value although the end date is now before it.
        assertEquals(begin.replace('-', '.'), text(form, R.id.tv_begin_time));
        form.findViewById(R.id.btn_pay).performClick();
        await();
        // The order stores times as yyyy-MM-dd HH:mm:ss with 00 seconds; the end minute is 01
        // because the minute wheel was left on its first item.
        assertEquals(begin + ":00", lastOrder().get("serve_start_time").getAsString());
        assertEquals(day.format(Calendar.getInstance().getTime()) + " 23:01:00", lastOrder().get("serve_end_time").getAsString());
    }

    @Test
    public void payChecksTheFiveFieldsInOrderThenTheFix() {
        // With the stored fix cleared, the location check can still fail once the five fields
        // pass.
        AppContext.mLocation = null;
        OrderEditActivity form = form(1);
        // Each pay click must fail on the first empty field in this order, and the loop then fills
        // that field and clicks again; the three text fields all get the same digits, and the two
        // time fields are filled by clicking.
        int[] views = {R.id.et_name, R.id.et_phone, R.id.et_remark, R.id.tv_begin_time, R.id.tv_end_time};
        int[] msgs = {R.string.order_name, R.string.order_tel, R.string.order_remark, R.string.order_begin_time, R.string.order_end_time};
        for (int i = 0; i < views.length; i++) {
            form.findViewById(R.id.btn_pay).performClick();
            assertEquals(form.getString(msgs[i]), ShadowToast.getTextOfLatestToast());
            if (i < 3) {
                ((EditText) form.findViewById(views[i])).setText("13900000000");
            } else {
                form.findViewById(views[i]).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Error code 12 leaves the fix unset, and a fix with code 0 and an empty address is
        // refused too; both give 未获取到当前位置.
        giveFix(12, null);
        assertNull(AppContext.mLocation);
        form.findViewById(R.id.btn_pay).performClick();
        assertEquals("未获取到当前位置", ShadowToast.getTextOfLatestToast());
        giveFix(0, "");
        form.findViewById(R.id.btn_pay).performClick();
        assertEquals("未获取到当前位置", ShadowToast.getTextOfLatestToast());
        // None of the failed checks finishes the form.
        assertFalse(form.isFinishing());
    }
}
