package com.sylatia.angel81patient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.activity.imessage.MessageListActivity;
import com.sylatia.angel81patient.activity.order.HospitalListActivity;
import com.sylatia.angel81patient.activity.order.OrderListActivity;
import com.sylatia.angel81patient.activity.more.MoreActivity;
import com.sylatia.angel81patient.activity.user.UserVipCenterActivity;
import com.sylatia.angel81patient.ui.SlideMenu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends TestApi {

    @Test
    public void launcherOpensTheMapHomeScreenWithItsTilesAndMenu() {
        // The app must run as AppContext, and its launcher intent must resolve to MainActivity.
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        int[] tiles = {R.id.tv_diagnosis, R.id.tv_register, R.id.tv_need_diagnosis};
        // Tile tags: diagnosis 3, register 1, need-diagnosis 2; the next test expects the same
        // numbers as the order_type extra.
        int[] tags = {3, 1, 2};
        for (int i = 0; i < tiles.length; i++) {
            TextView tile = (TextView) main.findViewById(tiles[i]);
            assertTrue(tile.isShown() && tile.getText().length() > 0);
            assertEquals(tags[i], tile.getTag());
        }
        assertTrue(main.findViewById(R.id.ivbtn_toggle).isShown());
        assertTrue(main.findViewById(R.id.ivbtn_message).isShown());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_left) instanceof LeftFragment);
        assertFalse(main.getSlideMenu().isOpen());
    }

    @Test
    public void loggedInButtonsOpenMenuMessagesAndHospitalsAndResumeClosesMenuOnceLoggedOut() {
        logIn("13800000000", "123456");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        main.findViewById(R.id.ivbtn_toggle).performClick();
        assertTrue(main.getSlideMenu().isOpen());
        main.findViewById(R.id.ivbtn_message).performClick();
        assertEquals(MessageListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The clickable containers are the rl_ views, while the label text sent as order_type_str
        // comes from the matching tv_ views.
        int[] tiles = {R.id.rl_left, R.id.rl_register, R.id.rl_need_diagnosis};
        int[] labels = {R.id.tv_diagnosis, R.id.tv_register, R.id.tv_need_diagnosis};
        int[] types = {3, 1, 2};
        for (int i = 0; i < 3; i++) {
            main.findViewById(tiles[i]).performClick();
            Intent hospitals = shadowOf(main).getNextStartedActivity();
            assertEquals(HospitalListActivity.class.getName(), hospitals.getComponent().getClassName());
            assertEquals(types[i], hospitals.getIntExtra("order_type", 0));
            assertEquals(((TextView) main.findViewById(labels[i])).getText().toString(), hospitals.getStringExtra("order_type_str"));
        }
        // A resume while logged in leaves the menu open; only after clearLogin does a resume close
        // it.
        c.pause().resume();
        assertTrue(main.getSlideMenu().isOpen());
        AppContext.getInstance().clearLogin();
        c.pause().resume();
        assertFalse(main.getSlideMenu().isOpen());
    }

    @Test
    public void aFixMovesTheMarkerAndShowsTheAddressAndAnErrorFixLogsFailure() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AMap map = ((MapView) main.findViewById(R.id.map)).getMap();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAddress("北京市东城区");
        // Before any fix the locating message is shown; a good fix removes it.
        assertNotNull(hudText(main));
        main.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(hudText(main));
        // The fix is kept as the same object in the static AppContext.mLocation.
        assertTrue(AppContext.mLocation == fix);
        assertEquals(39.9, map.getCameraPosition().target.latitude, 1e-4);
        // regeoMarker is private and read by reflection; renaming it makes this throw
        // NoSuchFieldException.
        java.lang.reflect.Field f = MainActivity.class.getDeclaredField("regeoMarker");
        f.setAccessible(true);
        Marker marker = (Marker) f.get(main);
        assertEquals(116.4, marker.getPosition().longitude, 1e-6);
        View window = main.getInfoWindow(marker);
        assertEquals("当前地址：北京市东城区", ((TextView) window.findViewById(R.id.title)).getText().toString());

        AMapLocation error = new AMapLocation("gps");
        // A nonzero error code makes the fix a failure, which must be logged under the HxLog tag.
        error.setErrorCode(12);
        main.onLocationChanged(error);
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HxLog")) {
            logs.add(item.msg);
        }
        // The collected messages are the failure text, so a failing run shows what was logged.
        assertTrue(logs.toString(), logs.contains("定位失败"));
    }

    @Test
    public void slideMenuOpensAndClosesWithItsShadow() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SlideMenu menu = main.getSlideMenu();
        View left = menu.getChildAt(0), content = menu.getChildAt(1);
        menu.open(false, true);
        // The open and close animations get one second of looper time to finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.isOpen() && left.getVisibility() == View.VISIBLE);
        // When open, the content is pushed right by exactly the left menu's width.
        assertTrue(content.getLeft() > 0 && content.getLeft() == left.getWidth());
        final List<RectF> rects = new ArrayList<>();
        // A Canvas that records every rectangle drawn, to find the menu's shadow.
        menu.draw(new Canvas() {
            @Override
            public void drawRect(RectF r, Paint p) {
                rects.add(new RectF(r));
            }
        });
        // The shadow is 10 pixels wide, ends at the content's left edge and spans the full height;
        // with the content at 300 it is (290, 0, 300, height).
        assertTrue(rects.contains(new RectF(content.getLeft() - 10, 0, content.getLeft(), menu.getHeight())));
        menu.close(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(menu.isOpen());
        // Once closed, the left menu is INVISIBLE rather than GONE.
        assertTrue(content.getLeft() == 0 && left.getVisibility() == View.INVISIBLE);
    }

    @Test
    public void menuRowsShowVipOnlyForVipOrNoUserAndOpenTheirScreensWithTitles() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        // With no user the VIP row is shown; the empty entry is a child with no tv_title.
        assertEquals("[我的订单, 退款记录, VIP中心, , 客服热线, 更多]", rows(c.get()).toString());
        logIn("13900000000", "123456");
        c.pause().resume();
        // A non-VIP login (139…) hides the VIP center; the VIP login below brings it back, for 6
        // rows.
        assertEquals("[我的订单, 退款记录, , 客服热线, 更多]", rows(c.get()).toString());
        logIn("13800000000", "123456");
        c.pause().resume();
        MainActivity main = c.get();
        ViewGroup views = (ViewGroup) main.findViewById(R.id.ll_views);
        assertEquals(6, views.getChildCount());
        // Row 4 is the hotline; it shows the number from tel_400 and opens no screen.
        TextView tel = (TextView) views.getChildAt(4).findViewById(R.id.tv_right_text);
        assertEquals(main.getString(R.string.tel_400), tel.getText().toString());
        views.getChildAt(4).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        // Indexed by row; null where a row starts no screen or is not checked.
        Class<?>[] screens = {OrderListActivity.class, null, UserVipCenterActivity.class, null, null, MoreActivity.class};
        for (int i : new int[]{0, 2, 5}) {
            views.getChildAt(i).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            // Each screen gets its row title as the title extra.
            assertEquals(rows(main).get(i), next.getStringExtra("title"));
        }
        // Built with no extras, the VIP center still shows its own title.
        UserVipCenterActivity vip = Robolectric.buildActivity(UserVipCenterActivity.class).setup().get();
        assertEquals(vip.getString(R.string.title_vip_user), ((TextView) vip.findViewById(R.id.tv_title)).getText().toString());
    }

    /**
     * Titles of the menu rows in order, with "" for a child that has no tv_title.
     */
    private static List<String> rows(MainActivity main) {
        ViewGroup views = (ViewGroup) main.findViewById(R.id.ll_views);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < views.getChildCount(); i++) {
            TextView title = (TextView) views.getChildAt(i).findViewById(R.id.tv_title);
            rows.add(title == null ? "" : title.getText().toString());
        }
        return rows;
    }

    /**
     * Searches the content view tree for the locating message; returns null when it is not on
     * screen.
     */
    private static String hudText(MainActivity main) {
        ViewGroup content = (ViewGroup) main.findViewById(android.R.id.content);
        ArrayList<View> out = new ArrayList<>();
        content.findViewsWithText(out, "正在获取当前位置", View.FIND_VIEWS_WITH_TEXT);
        return out.isEmpty() ? null : "shown";
    }
}
