/*
 * Builds the More screen under Robolectric and walks the children of ll_views in order, checking
 * each row's title, icon resource, right-hand text and the activity a click starts, along with its
 * ACTION_FROM_MORE action and title extra. The intents captured from those clicks are then used to
 * build the opened screens, so each screen is checked for the title it was handed.
 */
package com.sylatia.angel81patient.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.common.WebViewActivity;
import com.sylatia.angel81patient.activity.user.ForgetPasswordActivity;

import org.junit.Test;
import java.util.ArrayList;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView in the activity's layout or
     * the call throws.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void rowsOpenTheirScreensFromMoreWithTheirTitles() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        assertEquals(more.getString(R.string.title_more), text(more, R.id.tv_title));
        ViewGroup views = (ViewGroup) more.findViewById(R.id.ll_views);
        // The three arrays run in parallel with one entry per child of ll_views; a null title, a 0
        // icon and a null screen together mark the rows at indexes 2 and 5, which have no
        // tv_title.
        String[] titles = {"意见反馈", "修改密码", null, "推送设置", "清除缓存", null, "关于我们", "服务条款"};
        int[] icons = {R.mipmap.more_1, R.mipmap.more_2, 0, R.mipmap.more_4, R.mipmap.more_5, 0, R.mipmap.more_7, R.mipmap.more_8};
        // Index 4, the cache row, has a title but a null screen because clicking it starts no
        // activity.
        Class<?>[] screens = {SuggestActivity.class, ForgetPasswordActivity.class, null, PushSettingActivity.class,
                null, null, WebViewActivity.class, WebViewActivity.class};
        // Every index below relies on this count, so adding or removing a row fails here first.
        assertEquals(titles.length, views.getChildCount());
        Intent[] opened = new Intent[titles.length];
        for (int i = 0; i < titles.length; i++) {
            View row = views.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.tv_title);
            if (titles[i] == null) {
                assertNull(title);
                continue;
            }
            assertEquals(titles[i], title.getText().toString());
            ImageView icon = (ImageView) row.findViewById(R.id.iv_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
            // Only row 4 shows right-hand text, 300k; every other titled row must show an empty
            // string.
            assertEquals(i == 4 ? "300k" : "", ((TextView) row.findViewById(R.id.tv_right_text)).getText().toString());
            row.performClick();
            // getNextStartedActivity takes the intent off the queue, so each click's result is
            // read once and kept in opened for the screens built below; row 4 yields null.
            opened[i] = shadowOf(more).getNextStartedActivity();
            if (screens[i] == null) {
                assertNull(opened[i]);
            } else {
                assertEquals(screens[i].getName(), opened[i].getComponent().getClassName());
                assertEquals(MoreActivity.ACTION_FROM_MORE, opened[i].getAction());
                assertEquals(titles[i], opened[i].getStringExtra("title"));
            }
        }
        // opened[0] carries the title extra, so SuggestActivity is expected to show 意见反馈 in its
        // header and to label its right button 提交.
        Activity suggest = Robolectric.buildActivity(SuggestActivity.class, opened[0]).setup().get();
        assertEquals("意见反馈", text(suggest, R.id.tv_title));
        assertEquals("提交", text(suggest, R.id.btn_right));
        assertEquals("修改密码", text(Robolectric.buildActivity(ForgetPasswordActivity.class, opened[1]).setup().get(), R.id.tv_title));
        Activity push = Robolectric.buildActivity(PushSettingActivity.class, opened[3]).setup().get();
        ArrayList<View> header = new ArrayList<>();
        // PushSettingActivity is not checked by id: its whole window must hold exactly one view
        // whose text contains 推送设置.
        push.getWindow().getDecorView().findViewsWithText(header, "推送设置", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, header.size());
        // Only row 6 is built here, although row 7 also opens WebViewActivity.
        assertEquals("关于我们", text(Robolectric.buildActivity(WebViewActivity.class, opened[6]).setup().get(), R.id.tv_title));
    }
}
