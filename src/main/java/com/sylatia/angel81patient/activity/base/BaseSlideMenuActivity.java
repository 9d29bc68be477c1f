/*
 * Hosts a SlideMenu as the whole content view of a FragmentActivity and lets subclasses fill it by
 * layout resource; registration with AppManager mirrors AppBaseActivity.
 */
package com.sylatia.angel81patient.activity.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sylatia.angel81patient.ui.SlideMenu;
import com.sylatia.angel81patient.utils.AppManager;

/**
 * 带侧滑菜单的页面（FragmentActivity：菜单布局用 fragment 标签承载 LeftFragment）。
 * 第一次 setSlideRole 的布局为内容，之后的为左侧主菜单。
 */
public class BaseSlideMenuActivity extends FragmentActivity {

    private SlideMenu mSlideMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
        mSlideMenu = new SlideMenu(this);
        // The SlideMenu exists only after this line, so subclasses call setSlideRole after
        // super.onCreate.
        setContentView(mSlideMenu);
    }

    public void setSlideRole(int layoutRes) {
        View view = getLayoutInflater().inflate(layoutRes, mSlideMenu, false);
        // The role depends on call order: the first call on an empty SlideMenu gives content and
        // every later one gives the menu. Because SlideMenu replaces a view of the same role, a
        // third call swaps out the previous menu.
        int role = mSlideMenu.getChildCount() == 0 ? SlideMenu.ROLE_CONTENT : SlideMenu.ROLE_PRIMARY_MENU;
        mSlideMenu.addView(view, new SlideMenu.LayoutParams(SlideMenu.LayoutParams.MATCH_PARENT,
                SlideMenu.LayoutParams.MATCH_PARENT, role));
    }

    public SlideMenu getSlideMenu() {
        return mSlideMenu;
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
