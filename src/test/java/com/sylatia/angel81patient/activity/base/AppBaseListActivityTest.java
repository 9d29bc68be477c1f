/*
 * Robolectric tests that open three list screens, check each one's title, row count and last row,
 * then drag its pull-to-refresh list down and release it. The pull helper is public and static so
 * other pull-to-refresh views can be dragged the same way; it returns the header label read
 * mid-drag for the caller to check.
 */
package com.sylatia.angel81patient.activity.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.imessage.MessageListActivity;
import com.sylatia.angel81patient.activity.user.PatientUsedRecordActivity;
import com.sylatia.angel81patient.activity.user.RefundListActivity;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshBase;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppBaseListActivityTest {

    /** Drags the view down past its threshold and lets go; returns the header label seen while dragging. */
    public static String pull(PullToRefreshBase<?> view) {
        // Press, two moves, release: the label is read after the second move, while the finger is
        // still down and before the release.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        String seen = null;
        for (int i = 0; i < actions.length; i++) {
            // The press is at y=10 and every later event at y=400, so the drag is 390 pixels
            // straight down at x=20; downTime and eventTime are both 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 20, i == 0 ? 10 : 400, 0));
            if (i == 2) {
                seen = ((TextView) view.getChildAt(0)).getText().toString();
            }
        }
        return seen;
    }

    @Test
    public void refundsRecordsAndMessagesListTheirRowsAndCompleteARefresh() {
        @SuppressWarnings("unchecked")
        Class<? extends Activity>[] screens = new Class[]{RefundListActivity.class, PatientUsedRecordActivity.class, MessageListActivity.class};
        String[] titles = {"退款记录", "就诊记录", "消息"};
        for (int i = 0; i < screens.length; i++) {
            Activity a = Robolectric.buildActivity(screens[i]).setup().get();
            assertEquals(titles[i], ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
            PullToRefreshListView list = (PullToRefreshListView) a.findViewById(R.id.mListView);
            // The list wraps the screen's adapter to add its header and footer, so the inner
            // adapter is unwrapped to count only the data rows.
            ListAdapter adapter = ((HeaderViewListAdapter) list.getRefreshableView().getAdapter()).getWrappedAdapter();
            assertEquals(5, adapter.getCount());
            // Index 4 is the last of the five rows.
            View row = adapter.getView(4, null, list.getRefreshableView());
            assertEquals("北京儿童医院 儿科", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            assertEquals("2016-05-14 09:30", ((TextView) row.findViewById(R.id.tv_time)).getText().toString());
            assertEquals("松开刷新", pull(list));
            TextView header = (TextView) list.getChildAt(0);
            // After the release the header must show no text and have shrunk to zero height.
            assertTrue(header.getText().length() == 0 && header.getLayoutParams().height == 0);
        }
    }
}
