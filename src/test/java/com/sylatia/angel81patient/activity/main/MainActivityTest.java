package com.sylatia.angel81patient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void launcherOpensTheMapHomeScreenWithItsTilesAndMenu() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof AppContext);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        int[] tiles = {R.id.tv_diagnosis, R.id.tv_register, R.id.tv_need_diagnosis};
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
}
