/*
 * PopupWindow preset with a transparent background and outside touches enabled.
 */
package com.sylatia.angel81patient.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出窗口：点击外部或返回键关闭
 */
public class MPopView extends PopupWindow {

    public MPopView(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        // The PopupWindow needs a background drawable to close on an outside touch or the back
        // key; a transparent one leaves nothing visible.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }
}
