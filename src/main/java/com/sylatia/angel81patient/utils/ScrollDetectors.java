/*
 * Answers whether a view can scroll further horizontally by delegating to
 * View.canScrollHorizontally through a ScrollDetector created by a fixed default factory. Each
 * static call creates a new detector around the given view.
 */
package com.sylatia.angel81patient.utils;

import android.view.View;

/**
 * 滑动探测：判断一个view能否在水平方向继续滑动
 */
public class ScrollDetectors {

    public interface ScrollDetector {
        /**
         * @param direction 负数：向左（内容起始方向），正数：向右
         */
        boolean canScrollHorizontal(int direction);
    }

    /**
     * The detector captures the view and forwards every question to it unchanged.
     */
    private static final ScrollDetectorFactory DEFAULT_FACTORY = new ScrollDetectorFactory() {
        @Override
        public ScrollDetector newScrollDetector(final View view) {
            return new ScrollDetector() {
                @Override
                public boolean canScrollHorizontal(int direction) {
                    return view.canScrollHorizontally(direction);
                }
            };
        }
    };

    public static boolean canScrollHorizontal(View view, int direction) {
        return DEFAULT_FACTORY.newScrollDetector(view).canScrollHorizontal(direction);
    }
}
