/*
 * Drives the booking flow across activities by building each one from the intent the previous one
 * started, because Robolectric does not launch them itself. The static helpers here are also used
 * by the other order tests. One test follows the register tile through hospital, department and
 * the order form to payment, then reads the saved order back out of ApiServer. The other two check
 * that a province change reloads the hospitals and that the form can pick its hospital and
 * department again through activity results.
 */
package com.sylatia.angel81patient.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.activity.main.MainActivity;
import com.sylatia.angel81patient.bean.Province;
import com.sylatia.haoxilib.ui.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;

import apiserver.ApiServer;

/** The booking screens as the app joins them, against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest extends TestApi {

    /** Hands a fix to the home screen's location listener, as the location SDK does. */
    static void giveFix(int errorCode, String address) {
        // A fresh MainActivity is built on each call and the fix goes straight to its
        // onLocationChanged; idling the main looper runs any posted work before the caller
        // continues. A nonzero error code is expected to leave AppContext.mLocation unset.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AMapLocation fix = new AMapLocation("gps");
        fix.setLatitude(39.91);
        fix.setLongitude(116.41);
        fix.setAddress(address);
        fix.setErrorCode(errorCode);
        main.onLocationChanged(fix);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * setup runs create, start and resume, and the await that follows lets any request fired on
     * start answer before the caller reads the views.
     */
    static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        await();
        return activity;
    }

    /**
     * The pull-to-refresh wrapper holds the real ListView, whose adapter count includes one header
     * row, so callers subtract 1 to count data rows.
     */
    static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.mListView)).getRefreshableView();
    }

    /** Taps the row at a list position (data index + 1, after the list's header row). */
    static void tapRow(Activity a, int position) {
        list(a).performItemClick(null, position, 0);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Reads ApiServer's private orders array by reflection and returns the most recently added
     * order; the get throws if no order has been saved yet.
     */
    static JsonObject lastOrder() throws Exception {
        Field f = ApiServer.class.getDeclaredField("orders");
        f.setAccessible(true);
        JsonArray orders = (JsonArray) f.get(server);
        return orders.get(orders.size() - 1).getAsJsonObject();
    }

    @Test
    public void tileToHospitalsToDepartmentToFormToPayType() throws Exception {
        // The fix is given before the home screen is built, and the hospital list is then expected
        // to show 北京 as its city.
        logIn("13900000000", "123456");
        giveFix(0, "北京市东城区王府井大街1号");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_register).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // The register tile passes order_type 1, which the form shows as 代挂号 priced at 50.
        assertEquals(1, intent.getIntExtra("order_type", 0));
        HospitalListActivity hospitals = start(HospitalListActivity.class, intent);
        assertEquals("北京", text(hospitals, R.id.tv_city));
        // Position 1 is the first data row after the header, the first hospital.
        tapRow(hospitals, 1);
        intent = shadowOf(hospitals).getNextStartedActivity();
        DepartmentListActivity departments = start(DepartmentListActivity.class, intent);
        // Position 2 is the second department, expected to be 外科.
        tapRow(departments, 2);
        intent = shadowOf(departments).getNextStartedActivity();
        // Picking a department finishes both list screens as the form is started.
        assertTrue(hospitals.isFinishing() && departments.isFinishing());
        OrderEditActivity form = start(OrderEditActivity.class, intent);
        assertEquals("北京协和医院", text(form, R.id.tv_hospital_info));
        assertEquals("外科", text(form, R.id.tv_depart_info));
        assertEquals("代挂号", text(form, R.id.tv_order_type));
        // et_name is expected to be filled in for the user logged in above.
        assertEquals("李女士", text(form, R.id.et_name));
        // This user sees no VIP row, unlike the user 13800000000 in OrderEditActivityTest.
        assertFalse(form.findViewById(R.id.ll_isvip).isShown());
        ((EditText) form.findViewById(R.id.et_remark)).setText("带好病历");
        // Clicking each time field and then idling fills that field without moving a wheel, which
        // the pay checks require.
        form.findViewById(R.id.tv_begin_time).performClick();
        form.findViewById(R.id.tv_end_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The pay click sends the order, and await lets the reply arrive before the form is
        // checked for finishing and for starting PayTypeActivity.
        form.findViewById(R.id.btn_pay).performClick();
        await();
        assertEquals(PayTypeActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertTrue(form.isFinishing());
        JsonObject order = lastOrder();
        assertEquals("北京协和医院", order.get("hospitalName").getAsString());
        assertEquals("外科", order.get("deptName").getAsString());
        // The order's address comes from the fix given through giveFix, not from a form field.
        assertEquals("北京市东城区王府井大街1号", order.get("address").getAsString());
        assertEquals("50", order.get("price").getAsString());
    }

    @Test
    public void provinceChangeReloadsTheHospitals() {
        // With an empty intent the first page holds 20 hospitals; subtracting 1 drops the header
        // row.
        HospitalListActivity hospitals = start(HospitalListActivity.class, new Intent());
        assertEquals(20, list(hospitals).getAdapter().getCount() - 1);
        hospitals.findViewById(R.id.ll_city).performClick();
        // The picker is started for a result, so the request is kept to route the answer back to
        // the hospital screen.
        ShadowActivity.IntentForResult toPicker = shadowOf(hospitals).getNextStartedActivityForResult();
        ProvinceListActivity picker = start(ProvinceListActivity.class, toPicker.intent);
        ListView provinces = (ListView) picker.findViewById(R.id.id_listView);
        // This list has no header here, so position 1 is the second province, expected to be 上海.
        provinces.performItemClick(null, 1, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not pass results between built activities, so the picker's result is
        // delivered to the hospital screen by hand; await then lets the reload finish.
        shadowOf(hospitals).receiveResult(toPicker.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        await();
        assertEquals("上海", text(hospitals, R.id.tv_city));
        assertEquals(3, list(hospitals).getAdapter().getCount() - 1);
    }

    @Test
    public void rePickHospitalThenDepartmentFromTheForm() {
        // order_type 2 with ids and names already set opens the form directly.
        Intent intent = new Intent().putExtra("order_type", 2).putExtra("hospital_name", "北京协和医院")
                .putExtra("hospital_id", "1").putExtra("department_name", "内科").putExtra("department_id", "1");
        OrderEditActivity form = start(OrderEditActivity.class, intent);
        form.findViewById(R.id.tv_hospital_info).performClick();
        ShadowActivity.IntentForResult toHospitals = shadowOf(form).getNextStartedActivityForResult();
        // The form marks its hospital request with ACTION_RESULT; in this mode the department pick
        // ends in a result instead of a new form.
        assertEquals(OrderEditActivity.ACTION_RESULT, toHospitals.intent.getAction());
        HospitalListActivity hospitals = start(HospitalListActivity.class, toHospitals.intent);
        tapRow(hospitals, 2);
        intent = shadowOf(hospitals).getNextStartedActivity();
        // FLAG_ACTIVITY_FORWARD_RESULT sends the department screen's result past the hospital
        // screen to the form that asked.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        DepartmentListActivity departments = start(DepartmentListActivity.class, intent);
        tapRow(departments, 3);
        assertTrue(hospitals.isFinishing() && departments.isFinishing());
        // The result comes from the department screen but is delivered against the hospital
        // request, matching the forwarded result.
        shadowOf(form).receiveResult(toHospitals.intent, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
        assertEquals("北京大学第一医院", text(form, R.id.tv_hospital_info));
        assertEquals("儿科", text(form, R.id.tv_depart_info));

        form.findViewById(R.id.tv_depart_info).performClick();
        ShadowActivity.IntentForResult toDepartments = shadowOf(form).getNextStartedActivityForResult();
        // Changing only the department passes the chosen hospital's id: 2, after the second
        // hospital was picked above.
        assertEquals("2", toDepartments.intent.getStringExtra("hospital_id"));
        departments = start(DepartmentListActivity.class, toDepartments.intent);
        // Position 5 is the fifth department, 眼科; the hospital stays as it was.
        tapRow(departments, 5);
        shadowOf(form).receiveResult(toDepartments.intent, Activity.RESULT_OK, shadowOf(departments).getResultIntent());
        assertEquals("北京大学第一医院", text(form, R.id.tv_hospital_info));
        assertEquals("眼科", text(form, R.id.tv_depart_info));
    }
}
