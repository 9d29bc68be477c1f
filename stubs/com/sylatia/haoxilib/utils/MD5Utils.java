// Stand-in for the maker's haoxilib MD5Utils: written from its callers in this app.
package com.sylatia.haoxilib.utils;

import java.security.MessageDigest;

public class MD5Utils {

	/** lowercase hex MD5 of the UTF-8 bytes */
	public static String md5(String s) {
		try {
			return toHex(MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8")));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static String toHex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
