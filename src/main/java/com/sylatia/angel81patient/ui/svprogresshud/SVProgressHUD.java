/*
 * Shows a modal loading overlay on top of an Activity's content frame. showWithStatus builds a
 * full-size clickable FrameLayout that holds a rounded box with a spinner and optional text,
 * attaches it, and starts an enter animation. dismiss starts the exit animation and detaches the
 * overlay. The shared state is rootView, which is non-null exactly while the overlay is shown, so
 * a repeated show or dismiss does nothing. The constructor casts the context to Activity, so any
 * other context fails with a ClassCastException.
 */
package com.sylatia.angel81patient.ui.svprogresshud;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载提示：盖在Activity内容之上的一层遮罩，中间是转圈和文字
 */
public class SVProgressHUD {

    private final Context context;
    private final ViewGroup decorView;
    private final int gravity = Gravity.CENTER;
    /** 正在显示的遮罩，没有显示时为null */
    private FrameLayout rootView;

    public SVProgressHUD(Context context) {
        this.context = context;
        // This is the android.R.id.content frame inside the decor view, not the decor view itself,
        // so the overlay covers the app content only.
        decorView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
    }

    public boolean isShowing() {
        return rootView != null;
    }

    public void show() {
        showWithStatus(null);
    }

    public void showWithStatus(String status) {
        // Only one overlay exists at a time; a second call while showing keeps the first status
        // text and ignores the new one.
        if (isShowing()) {
            return;
        }
        // Density converts dp to pixels. For example, at density 2.0 the 16dp padding becomes 32px
        // and the 40dp spinner becomes 80px.
        float d = context.getResources().getDisplayMetrics().density;
        rootView = new FrameLayout(context);
        // 遮罩拦截点击，显示期间下面的界面点不到
        rootView.setClickable(true);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int pad = (int) (16 * d);
        box.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(8 * d);
        box.setBackground(bg);
        box.addView(new ProgressBar(context), new LinearLayout.LayoutParams((int) (40 * d), (int) (40 * d)));
        // A null or empty status, as passed by show(), gives a spinner with no text.
        if (!TextUtils.isEmpty(status)) {
            TextView tvMsg = new TextView(context);
            tvMsg.setTextColor(Color.WHITE);
            tvMsg.setTextSize(14);
            tvMsg.setPadding(0, (int) (8 * d), 0, 0);
            tvMsg.setText(status);
            box.addView(tvMsg, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        rootView.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        // MATCH_PARENT makes the clickable overlay span the whole content area, so it catches
        // every tap on the screen below.
        decorView.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // rootView must already be assigned here because startAnimation dereferences it.
        startAnimation(true);
    }

    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        // 带动画的视图被移除后父视图仍会把退出动画画完；下次显示另建遮罩
        startAnimation(false);
        decorView.removeView(rootView);
        // Clearing the field marks the overlay as not showing and lets the next show build a fresh
        // one.
        rootView = null;
    }

    private void startAnimation(boolean in) {
        // A result of -1 means there is no animation for this gravity and direction, so the view
        // simply appears or is removed.
        int res = SVProgressHUDAnimateUtil.getAnimationResource(gravity, in);
        if (res != -1) {
            rootView.startAnimation(AnimationUtils.loadAnimation(context, res));
        }
    }
}
