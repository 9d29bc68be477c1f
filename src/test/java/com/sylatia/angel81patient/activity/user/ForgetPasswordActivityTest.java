/*
 * Tests the password screen reached two ways: from the second row of the More screen, where its
 * title reads as change-password, and opened directly, where it uses the forgot-password title.
 * The first test fills the phone and new password, captures the code with
 * RegisterActivityTest.sms, submits, and proves the change by failing to log in with the old
 * password and succeeding with the new one. The second test blanks each field in turn and checks
 * the matching empty-field toast. The fill, sms and str helpers come from RegisterActivityTest.
 */
package com.sylatia.angel81patient.activity.user;

import static com.sylatia.angel81patient.activity.user.RegisterActivityTest.fill;
import static com.sylatia.angel81patient.activity.user.RegisterActivityTest.sms;
import static com.sylatia.angel81patient.activity.user.RegisterActivityTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.activity.more.MoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest extends TestApi {
    /**
     * fill() pairs ids and values by index, so values are given in the order phone, code,
     * password.
     */
    private static final int[] FIELDS = {R.id.et_phone, R.id.et_vcode, R.id.et_pwd};

    @Test
    public void changePasswordFromMoreThenLogInWithTheNewOne() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        ((ViewGroup) more.findViewById(R.id.ll_views)).getChildAt(1).performClick();
        ForgetPasswordActivity pwd = Robolectric.buildActivity(ForgetPasswordActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        assertEquals("修改密码", ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());

        // The code field starts empty; it is set only after sms() captures the code that the send
        // button produces.
        fill(pwd, FIELDS, "13900000000", "", "654321");
        String code = sms(pwd.findViewById(R.id.btn_vcode));
        ((TextView) pwd.findViewById(R.id.et_vcode)).setText(code);
        pwd.findViewById(R.id.btn_submit).performClick();
        await();
        assertEquals(str(R.string.pwd_modify_success), ShadowToast.getTextOfLatestToast());
        assertTrue(pwd.isFinishing());

        // Nobody is logged in before this point, so staying logged out after the old password
        // shows that the old password no longer works.
        logIn("13900000000", "123456");
        assertFalse(AppContext.getInstance().isLogined());
        logIn("13900000000", "654321");
        assertEquals("13900000000", AppContext.getInstance().getLoginUser().getPhone());
    }

    @Test
    public void withoutMoreItHasItsOwnTitleAndEmptyFieldsToast() {
        ForgetPasswordActivity pwd = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        assertEquals(str(R.string.title_forgetpwd), ((TextView) pwd.findViewById(R.id.tv_title)).getText().toString());
        String[] all = {"13800000000", "123456", "654321"};
        int[] msgs = {R.string.register_empty_phone, R.string.register_empty_vcode, R.string.register_empty_pwd};
        // empty = 0, 1, 2 blanks the phone, the code, then the password in a copy of all; for
        // example empty = 1 submits with no code and expects register_empty_vcode, since this
        // screen reuses the register strings.
        for (int empty = 0; empty < 3; empty++) {
            String[] v = all.clone();
            v[empty] = "";
            fill(pwd, FIELDS, v);
            pwd.findViewById(R.id.btn_submit).performClick();
            assertEquals(str(msgs[empty]), ShadowToast.getTextOfLatestToast());
        }
    }
}
