package com.sylatia.angel81patient;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.sylatia.HaoConnect.HaoConnect;
import com.sylatia.angel81patient.activity.user.LoginActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import apiserver.ApiServer;

/**
 * Base of the tests that talk to the API: starts the API server stand-in on a free loopback port
 * for the test class and points the app's api.url setting at it.
 */
public abstract class TestApi {
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = ApiServer.start(0);
        System.setProperty("api.url", "127.0.0.1:" + server.getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Runs the main looper until every API call sent has had its answer handled. */
    public static void await() {
        try {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < 1000 && HaoConnect.busy() > 0; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(5);
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs in through the login screen, as a user does. */
    public static void logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        await();
    }
}
