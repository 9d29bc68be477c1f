// Stand-in for the maker's haoxilib DisplayUtil: written from its callers in this app.
package com.sylatia.haoxilib.utils;

import android.content.Context;

public class DisplayUtil {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
