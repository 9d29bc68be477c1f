// Stand-in for the maker's haoxilib ScreenUtil: written from its callers in this app.
package com.sylatia.haoxilib.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

	public static DisplayMetrics getScreenSize(Context context) {
		return context.getResources().getDisplayMetrics();
	}
}
