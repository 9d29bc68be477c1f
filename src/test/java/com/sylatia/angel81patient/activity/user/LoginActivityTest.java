/*
 * Tests the login screen, whose mode comes from the starting intent's action: action_user_common,
 * action_user_vip, or none. Each test builds the activity with open(), fills the phone and
 * password through RegisterActivityTest.fill, and clicks. It calls await() so replies are handled
 * before it checks AppContext's login state, toasts, broadcasts and the next started activity.
 */
package com.sylatia.angel81patient.activity.user;

import static com.sylatia.angel81patient.activity.user.RegisterActivityTest.fill;
import static com.sylatia.angel81patient.activity.user.RegisterActivityTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestApi {
    /**
     * The order is phone then password, matching each row of the input arrays.
     */
    private static final int[] FIELDS = {R.id.et_phone, R.id.et_pwd};

    private LoginActivity open(String action) {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(action)).setup().get();
    }

    @Test
    public void logInSavesTheUserBroadcastsAndCloses() {
        LoginActivity login = open("action_user_common");
        fill(login, FIELDS, "13800000000", "123456");
        login.findViewById(R.id.btn_login).performClick();
        await();
        assertTrue(AppContext.getInstance().isLogined());
        assertEquals("王先生", AppContext.getInstance().getLoginUser().getRealName());
        assertEquals(1, AppContext.getInstance().getLoginUser().getUserType());
        // get(0) expects the login-success broadcast to be the first one the application sent
        // during the test.
        assertEquals("com.sylatia.angel81patient.LoginSuccess",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(login.isFinishing());
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() {
        LoginActivity login = open("action_user_common");
        // Rows pair with toasts by index: a missing phone, a missing password, then a wrong
        // password, whose toast is literal text rather than a string resource.
        String[][] inputs = {{"", "123456"}, {"13800000000", ""}, {"13800000000", "654321"}};
        String[] toasts = {str(R.string.register_empty_phone), str(R.string.register_empty_pwd), "密码错误"};
        for (int i = 0; i < inputs.length; i++) {
            fill(login, FIELDS, inputs[i]);
            login.findViewById(R.id.btn_login).performClick();
            await();
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // All three attempts reuse one activity, which must still be open at the end with nobody
        // logged in.
        assertFalse(AppContext.getInstance().isLogined());
        assertFalse(login.isFinishing());
    }

    @Test
    public void vipActionShowsVipInfoAndGreysRegister() {
        LoginActivity vip = open("action_user_vip");
        assertEquals(View.VISIBLE, vip.findViewById(R.id.ll_vip_info).getVisibility());
        TextView register = (TextView) vip.findViewById(R.id.tv_register);
        // In VIP mode the register link takes the grey colour, and clicking it starts nothing.
        assertEquals(vip.getResources().getColor(R.color.app_grey), register.getCurrentTextColor());
        register.performClick();
        assertNull(shadowOf(vip).getNextStartedActivity());

        LoginActivity common = open("action_user_common");
        assertEquals(View.GONE, common.findViewById(R.id.ll_vip_info).getVisibility());
        common.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(common).getNextStartedActivity();
        // In common mode the link opens RegisterActivity and passes the same action on to it.
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("action_user_common", next.getAction());
    }

    @Test
    public void plainLogInRegisterLinkOpensRegister() {
        LoginActivity login = open(null);
        login.findViewById(R.id.tv_register).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // With a null action the link must still open RegisterActivity; the null check turns a
        // missing intent into a plain assertion failure instead of a NullPointerException.
        assertEquals(RegisterActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void thirdPartyButtonsReachDoLoginByOtherWay() {
        LoginActivity login = open("action_user_common");
        login.findViewById(R.id.ivbtn_qq).performClick();
        await();
        // The ivbtn_qq click ends with no toast after await, while the ivbtn_sina click must come
        // back with the not-yet-bound message.
        assertNull(ShadowToast.getTextOfLatestToast());
        login.findViewById(R.id.ivbtn_sina).performClick();
        await();
        assertEquals("该第三方账号尚未绑定，请先用手机号登录", ShadowToast.getTextOfLatestToast());
    }
}
