/*
 * Maps a HUD gravity to its enter or exit animation resource: a slide for top and bottom, a fade
 * for center.
 */
package com.sylatia.angel81patient.ui.svprogresshud;

import android.view.Gravity;

import com.sylatia.angel81patient.R;

public class SVProgressHUDAnimateUtil {

    private static final int INVALID = -1;

    static int getAnimationResource(int gravity, boolean isInAnimation) {
        int resId = INVALID;
        // Only exact TOP, CENTER or BOTTOM values match; any other gravity, including combined
        // flags, returns -1.
        switch (gravity) {
            case Gravity.TOP:
                resId = isInAnimation ? R.anim.svslide_in_top : R.anim.svslide_out_top;
                break;
            case Gravity.CENTER:
                resId = isInAnimation ? R.anim.svfade_in_center : R.anim.svfade_out_center;
                break;
            case Gravity.BOTTOM:
                resId = isInAnimation ? R.anim.svslide_in_bottom : R.anim.svslide_out_bottom;
                break;
        }
        return resId;
    }
}
