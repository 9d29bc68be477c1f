/*
 * Tests loading and saving the profile on the edit screen; open() builds it and awaits, so the
 * fields are filled before they are read. profileLoadsAndSaves logs in one account and checks its
 * name, phone, male button and VIP label. It then changes the name and sex, saves, and reopens the
 * screen to see the stored values. saveNeedsAPhotoThenAName checks the order of the save refusals.
 */
package com.sylatia.angel81patient.activity.user;

import static com.sylatia.angel81patient.activity.user.RegisterActivityTest.str;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioButton;
import android.widget.TextView;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.bean.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Profile load and save; the avatar part is tested with the album. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoEditProfileTest extends TestApi {

    private UserInfoEditActivity open() {
        // Each call builds a new activity, and the await lets the profile request answer before
        // any field is read.
        UserInfoEditActivity edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        await();
        return edit;
    }

    private static String text(UserInfoEditActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void profileLoadsAndSaves() {
        logIn("13800000000", "123456");
        UserInfoEditActivity edit = open();
        assertEquals("王先生", text(edit, R.id.et_name));
        assertEquals("13800000000", text(edit, R.id.tv_telephone));
        assertTrue(((RadioButton) edit.findViewById(R.id.rdo_male)).isChecked());
        assertEquals(str(R.string.tv_vip), text(edit, R.id.tv_isvip));

        ((TextView) edit.findViewById(R.id.et_name)).setText("王大明");
        edit.findViewById(R.id.rdo_female).performClick();
        edit.findViewById(R.id.btn_right).performClick();
        await();
        assertEquals(str(R.string.save_success), ShadowToast.getTextOfLatestToast());
        User saved = AppContext.getInstance().getLoginUser();
        assertEquals("王大明", saved.getRealName());
        // Clicking the female button stores sex 2, and the reopened screen must then show female
        // as checked.
        assertEquals(2, saved.getSex());

        edit = open();
        assertEquals("王大明", text(edit, R.id.et_name));
        assertTrue(((RadioButton) edit.findViewById(R.id.rdo_female)).isChecked());
    }

    @Test
    public void saveNeedsAPhotoThenAName() {
        logIn("13900000000", "123456");
        UserInfoEditActivity edit = open();
        assertEquals(str(R.string.tv_common), text(edit, R.id.tv_isvip));
        edit.findViewById(R.id.btn_right).performClick();
        // The second account shows the common label and, having no photo, saving stops at the
        // photo toast.
        assertEquals(str(R.string.info_photo), ShadowToast.getTextOfLatestToast());

        logIn("13800000000", "123456");
        edit = open();
        ((TextView) edit.findViewById(R.id.et_name)).setText("");
        edit.findViewById(R.id.btn_right).performClick();
        // The first account passes the photo check, so clearing its name gives the name toast
        // instead; the photo is checked before the name.
        assertEquals(str(R.string.info_name), ShadowToast.getTextOfLatestToast());
    }
}
