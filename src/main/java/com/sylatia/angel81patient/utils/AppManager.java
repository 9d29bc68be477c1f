/*
 * A process-wide singleton that keeps a stack of activities in the order they were added.
 * currentActivity reads the top of the stack. The finish methods remove an activity from the stack
 * before finishing it, so a later removeActivity call for it does nothing.
 */
package com.sylatia.angel81patient.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开的 Activity 栈：AppBaseActivity 创建时加入、销毁时移除。
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Lazy creation is synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** 栈顶的 Activity，栈空时为 null */
    public Activity currentActivity() {
        // The most recently added activity is on top.
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    /** 结束栈顶的 Activity */
    public void finishActivity() {
        finishActivity(currentActivity());
    }

    public void finishActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // Activities that are already finishing are only removed, not finished again.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** 结束该类的所有 Activity */
    public void finishActivity(Class<?> cls) {
        // Iterates over a copy because finishActivity removes entries. Only exact class matches
        // count; subclasses are left alone.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }
}
