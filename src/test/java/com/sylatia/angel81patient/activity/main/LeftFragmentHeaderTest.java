package com.sylatia.angel81patient.activity.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.activity.user.AvatarTest;
import com.sylatia.angel81patient.activity.user.UserInfoEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LeftFragmentHeaderTest extends TestApi {

    /**
     * Logs in through the login screen and only then builds MainActivity, so the header is filled
     * from the logged-in user.
     */
    private static MainActivity main(String phone) {
        logIn(phone, "123456");
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static View header(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_left).getView();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Resource id of the drawable on the right side of the name label.
     */
    private static int icon(View v) {
        return shadowOf(((TextView) v.findViewById(R.id.tv_name)).getCompoundDrawables()[2]).getCreatedFromResId();
    }

    @Test
    public void menuHeaderShowsTheLoggedInUserAndOpensTheProfile() throws Exception {
        MainActivity main = main("13800000000");
        View vip = header(main);
        assertEquals("王先生", text(vip, R.id.tv_name));
        assertEquals("13800000000", text(vip, R.id.tv_phone));
        assertEquals(R.mipmap.icon_vip, icon(vip));
        String avatar = AppContext.getInstance().getLoginUser().getAvator();
        // Waits until the image loader's memory cache has an entry whose key starts with the
        // user's avatar URL.
        AvatarTest.until(() -> ImageLoader.getInstance().getMemoryCache().keys().stream().anyMatch(k -> k.startsWith(avatar)));
        vip.findViewById(R.id.ll_user_info).performClick();
        assertEquals(UserInfoEditActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // A second login replaces the user, and a new MainActivity shows that user's header.
        View common = header(main("13900000000"));
        assertEquals("李女士", text(common, R.id.tv_name));
        assertEquals(R.mipmap.icon_female, icon(common));
    }
}
