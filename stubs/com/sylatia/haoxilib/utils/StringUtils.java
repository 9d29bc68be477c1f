// Stand-in for the maker's haoxilib StringUtils: written from its callers in this app.
package com.sylatia.haoxilib.utils;

public class StringUtils {

	/** null or only blanks */
	public static boolean isEmpty(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/** null becomes "" */
	public static String toString(Object o) {
		return o == null ? "" : o.toString();
	}

	/** numbers and numeric strings ("3", "3.0") to int, anything else 0 */
	public static int toInt(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return (int) Double.parseDouble(toString(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** an address without a scheme gets http:// */
	public static String getUrl(String url) {
		url = url.trim();
		return url.contains("://") ? url : "http://" + url;
	}
}
