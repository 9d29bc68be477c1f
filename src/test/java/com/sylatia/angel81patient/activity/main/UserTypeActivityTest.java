/*
 * Robolectric test of the logged-out home screen. Every home button opens UserTypeActivity, and
 * each user-type choice opens LoginActivity with its own action.
 */
package com.sylatia.angel81patient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.user.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTypeActivityTest {

    /**
     * Clicks the view and returns the activity it started, or null if none.
     */
    private static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void loggedOutHomeButtonsAskTheUserTypeThenOpenLogInWithIt() {
        // No one is logged in here, so every home button must ask for the user type first.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.ivbtn_toggle, R.id.ivbtn_message, R.id.rl_left, R.id.rl_register, R.id.rl_need_diagnosis};
        for (int id : buttons) {
            assertEquals(UserTypeActivity.class.getName(), click(main, id).getComponent().getClassName());
        }
        UserTypeActivity type = Robolectric.buildActivity(UserTypeActivity.class).setup().get();
        int[] choices = {R.id.btn_vip, R.id.btn_common};
        // The VIP choice sends action_user_vip and the common choice sends action_user_common.
        String[] actions = {"action_user_vip", "action_user_common"};
        for (int i = 0; i < 2; i++) {
            Intent login = click(type, choices[i]);
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(actions[i], login.getAction());
        }
    }
}
