package com.sylatia.angel81patient.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.TestApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends TestApi {

    @Test
    public void logInSavesTheUser() {
        logIn("13800000000", "123456");
        assertTrue(AppContext.getInstance().isLogined());
        assertEquals("王先生", AppContext.getInstance().getLoginUser().getRealName());
    }
}
