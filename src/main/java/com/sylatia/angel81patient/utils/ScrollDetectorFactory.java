package com.sylatia.angel81patient.utils;

import android.view.View;

/**
 * 滑动探测工厂，用来创建新的滑动探测工具
 *
 */
public interface ScrollDetectorFactory {

    /**
     * 创建新的ScrollDetector
     *
     * @param view 关联的view
     * @return 滑动探测工具
     */
    ScrollDetectors.ScrollDetector newScrollDetector(View view);

}
