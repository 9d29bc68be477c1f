/*
 * Robolectric tests of WebViewActivity. One test walks a page load, following a link, refreshing
 * by pulling, toggling the bottom bar by double tap, and the bar's system-browser, back, forward,
 * refresh and close buttons. It checks each step through ShadowWebView's counters. The other
 * checks that the bar becomes visible as soon as it starts to slide in.
 */
package com.sylatia.angel81patient.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.base.AppBaseListActivityTest;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /**
     * Two taps at (30,30), with events 60 ms apart, then the main looper is run 2 seconds ahead so
     * delayed work and animations finish.
     */
    private static void doubleTap(View v) {
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP};
        for (int i = 0; i < 4; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i], 30, 30, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void pageLoadsWithTitleBarTogglesAndButtonsWork() {
        Intent intent = new Intent().putExtra("targetValue", "127.0.0.1:8090/about.html").putExtra("title", "关于我们");
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        PullToRefreshWebView ptr = (PullToRefreshWebView) a.findViewById(R.id.mWebView);
        WebView web = ptr.getRefreshableView();
        ShadowWebView shadow = shadowOf(web);
        TextView title = (TextView) a.findViewById(R.id.tv_title);
        assertEquals("http://127.0.0.1:8090/about.html", shadow.getLastLoadedUrl());
        assertEquals("关于我们", title.getText().toString());

        shadow.performSuccessfulPageLoadClientCallbacks();
        // A link followed in the page must load in this view; after the pull the title bar takes
        // the web view's title.
        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8090/team.html");
        AppBaseListActivityTest.pull(ptr);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("http://127.0.0.1:8090/team.html", shadow.getLastLoadedUrl());
        assertEquals(web.getTitle(), title.getText().toString());

        View bar = a.findViewById(R.id.browser_bottom);
        doubleTap(ptr);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // Each double tap flips the bar: the first shows it, the second hides it.
        doubleTap(ptr);
        assertEquals(View.GONE, bar.getVisibility());

        a.findViewById(R.id.browser_system_browser).performClick();
        Intent outside = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://127.0.0.1:8090/team.html", outside.getDataString());

        // One entry behind and one ahead, so back and forward each have somewhere to go.
        shadow.pushEntryToHistory("http://127.0.0.1:8090/a.html");
        shadow.pushEntryToHistory("http://127.0.0.1:8090/b.html");
        a.findViewById(R.id.browser_back).performClick();
        a.findViewById(R.id.browser_forward).performClick();
        assertEquals(1, shadow.getGoBackInvocations());
        assertEquals(1, shadow.getGoForwardInvocations());
        a.findViewById(R.id.browser_refresh).performClick();
        assertTrue(shadow.wasClearCacheCalled());
        // Refresh clears the cache and reloads the current history entry, b.html.
        assertEquals("http://127.0.0.1:8090/b.html", shadow.getLastLoadedUrl());
        a.findViewById(R.id.ivbtn_left).performClick();
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        // The first left press goes back in history; the second closes the activity.
        a.findViewById(R.id.ivbtn_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void barIsShownAsItStartsSlidingIn() {
        WebViewActivity a = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        View web = a.findViewById(R.id.mWebView);
        long t = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN};
        // The second tap is only pressed, not released, and no time passes, so the bar must be
        // visible from the start of the slide.
        for (int i = 0; i < 3; i++) web.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60, actions[i], 30, 30, 0));
        // A device neither draws nor animates a GONE view, so the slide-in would never end.
        assertEquals(View.VISIBLE, a.findViewById(R.id.browser_bottom).getVisibility());
    }
}
