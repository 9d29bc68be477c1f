/*
 * Tests registration and hosts the helpers that the other user-screen tests import. sms() captures
 * the verification code by redirecting System.out while the send button's request runs, fill()
 * sets EditTexts by id, and str() reads a string resource. The tests register a new phone with the
 * captured code and then log in with it. They also check each empty-field toast, a wrong code and
 * an already registered phone.
 */
package com.sylatia.angel81patient.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest extends TestApi {

    /** Presses the send-code button and reads the code the server prints, as the SMS would bring it. */
    static String sms(View button) {
        // System.out is swapped for the click and the await and restored in finally even if either
        // throws, so only output printed in-process during this request lands in b.
        PrintStream out = System.out;
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // Autoflush makes each println reach the byte buffer at once, before b is read.
        System.setOut(new PrintStream(b, true));
        try {
            button.performClick();
            await();
        } finally {
            System.setOut(out);
        }
        // Takes the first text shaped like "SMS <digits> <digits>" and returns the second number
        // as a string, so "SMS 123 042137" gives "042137" with its leading zero; with no match the
        // result is null.
        Matcher m = Pattern.compile("SMS \\d+ (\\d+)").matcher(b.toString());
        return m.find() ? m.group(1) : null;
    }

    /**
     * ids and values pair by index; fewer values than ids throws ArrayIndexOutOfBoundsException,
     * and extra values are ignored.
     */
    static void fill(Activity a, int[] ids, String... values) {
        for (int i = 0; i < ids.length; i++) ((EditText) a.findViewById(ids[i])).setText(values[i]);
    }

    static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * The order is name, phone, code, password, and both the value arrays and the message arrays
     * follow it.
     */
    private static final int[] FIELDS = {R.id.et_name, R.id.et_phone, R.id.et_vcode, R.id.et_pwd};

    private RegisterActivity open() {
        return Robolectric.buildActivity(RegisterActivity.class, new Intent("action_user_common")).setup().get();
    }

    @Test
    public void registerWithThePrintedCodeThenLogIn() {
        RegisterActivity reg = open();
        fill(reg, FIELDS, "赵六", "13700000000", "", "abc123");
        String code = sms(reg.findViewById(R.id.btn_vcode));
        // The send button must be disabled right after a successful send.
        assertFalse(reg.findViewById(R.id.btn_vcode).isEnabled());
        ((EditText) reg.findViewById(R.id.et_vcode)).setText(code);
        reg.findViewById(R.id.btn_register).performClick();
        await();
        assertEquals(str(R.string.register_success), ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());

        logIn("13700000000", "abc123");
        assertTrue(AppContext.getInstance().isLogined());
        assertEquals("赵六", AppContext.getInstance().getLoginUser().getRealName());
    }

    @Test
    public void emptyFieldsWrongCodeAndDuplicatePhoneAreRefused() {
        RegisterActivity reg = open();
        // With every field empty, sending stops at the empty-phone toast, which is checked without
        // awaiting.
        reg.findViewById(R.id.btn_vcode).performClick();
        assertEquals(str(R.string.register_empty_phone), ShadowToast.getTextOfLatestToast());
        String[] all = {"钱七", "13600000000", "123456", "pwd"};
        int[] msgs = {R.string.register_empty_name, R.string.register_empty_phone,
                R.string.register_empty_vcode, R.string.register_empty_pwd};
        // empty = 0 to 3 blanks one field in a copy of all, so each refusal comes from that field
        // alone, and each toast is checked without awaiting.
        for (int empty = 0; empty < 4; empty++) {
            String[] v = all.clone();
            v[empty] = "";
            fill(reg, FIELDS, v);
            reg.findViewById(R.id.btn_register).performClick();
            assertEquals(str(msgs[empty]), ShadowToast.getTextOfLatestToast());
        }
        fill(reg, FIELDS, all);
        String code = sms(reg.findViewById(R.id.btn_vcode));
        ((EditText) reg.findViewById(R.id.et_vcode)).setText(code.equals("000000") ? "000001" : "000000");
        reg.findViewById(R.id.btn_register).performClick();
        await();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(reg.isFinishing());

        RegisterActivity dup = open();
        // A phone that other tests log in with; no code is sent, and the reply must be the
        // already-registered text with the screen left open.
        fill(dup, FIELDS, "孙八", "13900000000", "123456", "pwd");
        dup.findViewById(R.id.btn_register).performClick();
        await();
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertFalse(dup.isFinishing());
    }
}
