/*
 * Logs in through TestApi, taps the More screen's logout button, confirms the dialog and checks
 * that the login state is cleared and the screen finishes. A screen opened afterwards must then be
 * refused with a 请先登录 toast.
 */
package com.sylatia.angel81patient.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.activity.user.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MoreLogoutTest extends TestApi {

    @Test
    public void logOutAsksThenEndsTheLoginAndLaterCallsAreRefused() {
        logIn("13800000000", "123456");
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        more.findViewById(R.id.btn_logout).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ArrayList<View> ok = new ArrayList<>();
        ask.getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text by containment, so several views can come back, and the
        // last one found is clicked.
        ok.get(ok.size() - 1).performClick();
        // The dialog, login state and finishing checks come after await(), so whatever the confirm
        // click started has run first.
        await();
        assertFalse(ask.isShowing());
        assertFalse(AppContext.getInstance().isLogined());
        assertTrue(more.isFinishing());

        // UserInfoEditActivity is built only to produce the refusal, which is read from the latest
        // toast after the wait.
        Robolectric.buildActivity(UserInfoEditActivity.class).setup();
        await();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }
}
