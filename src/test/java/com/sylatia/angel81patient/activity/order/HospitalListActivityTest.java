/*
 * Checks paging and pull-to-refresh on the hospital and department lists by sending raw touch
 * events to the pull-to-refresh view. A pull up asks for the next page and appends it, and a pull
 * down reloads from page 1. One test stops ApiServer and restarts it on the same port so a single
 * page request fails, and HaoConnect.busy() shows whether a pull started a request.
 */
package com.sylatia.angel81patient.activity.order;

import static com.sylatia.angel81patient.activity.order.BookingTest.list;
import static com.sylatia.angel81patient.activity.order.BookingTest.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.bean.Province;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HospitalListActivityTest extends TestApi {

    /** Drags the list by dy (down > 0) from its top or bottom end, as a finger does. */
    static void pull(Activity a, int dy) {
        // Scrolling 20 times by -dy pushes the list to the end the drag starts from, the top for a
        // downward pull (dy > 0) and the bottom for an upward one, so the wrapper takes the touch
        // as a pull.
        for (int i = 0; i < 20; i++) {
            list(a).scrollListBy(-dy);
        }
        // The 100 ms idle lets the scroll settle before the touch begins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View v = a.findViewById(R.id.mListView);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        // The events are 50 ms apart from y 200; for dy -200 they run down at 200, moves at 150
        // and 0, and up at 0.
        float[] ys = {0, dy / 4f, dy, dy};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, actions[i], 10, 200 + ys[i], 0));
        }
    }

    @Test
    public void pagesOfTwentyPullUpAppendsShortListPullsDownOnly() throws Exception {
        HospitalListActivity hospitals = start(HospitalListActivity.class, new Intent());
        assertEquals(20, list(hospitals).getCount() - 1);
        // a page that fails is asked for again by the next pull
        int port = server.getPort();
        // With the server stopped the next-page request fails; the server restarted on the same
        // port then serves the page on the second pull, adding 7 rows for 27.
        server.stop();
        pull(hospitals, -200);
        await();
        server = ApiServer.start(port);
        pull(hospitals, -200);
        await();
        assertEquals(27, list(hospitals).getCount() - 1);
        // A pull down reloads from page 1, dropping the list back to 20 rows.
        pull(hospitals, 200);
        await();
        assertEquals(20, list(hospitals).getCount() - 1);
        pull(hospitals, -200);
        await();

        // a new province starts again at page 1
        hospitals.findViewById(R.id.ll_city).performClick();
        Province province = new Province();
        province.setProvinceName("上海");
        // The started picker intent is used as the request, and the result carries a Province
        // under req_province.
        shadowOf(hospitals).receiveResult(shadowOf(hospitals).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("req_province", province));
        await();
        // 上海 has 3 hospitals, fewer than a page of 20.
        assertEquals(3, list(hospitals).getCount() - 1);
        pull(hospitals, -200);
        // After a short page a pull up starts no request, while a pull down still starts one.
        assertEquals(0, HaoConnect.busy());
        pull(hospitals, 200);
        assertEquals(1, HaoConnect.busy());
        await();
    }

    @Test
    public void pullingDownTheDepartmentsReloadsThem() {
        // Hospital 1 has 12 departments; each of the two pulls down starts one request and leaves
        // the same 12 rows rather than appending.
        DepartmentListActivity departments = start(DepartmentListActivity.class, new Intent().putExtra("hospital_id", "1"));
        for (int i = 0; i < 2; i++) {
            pull(departments, 200);
            assertEquals(1, HaoConnect.busy());
            await();
            assertEquals(12, list(departments).getCount() - 1);
        }
    }
}
