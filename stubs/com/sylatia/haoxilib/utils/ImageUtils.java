// Stand-in for the maker's haoxilib ImageUtils: written from its callers in this app.
package com.sylatia.haoxilib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageUtils {

	public static Bitmap getBitmapByPath(String path) {
		return BitmapFactory.decodeFile(path);
	}
}
