// Stand-in for the maker's haoxilib FileUtils: written from its callers in this app.
package com.sylatia.haoxilib.utils;

import java.io.File;
import java.io.IOException;

public class FileUtils {

	/** deletes the folder and everything in it */
	public static void deleteDirectory(File dir) throws IOException {
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					deleteDirectory(f);
				} else if (!f.delete()) {
					throw new IOException("无法删除文件：" + f);
				}
			}
		}
		if (dir.exists() && !dir.delete()) {
			throw new IOException("无法删除文件夹：" + dir);
		}
	}

	/** extension without the dot, "" if none */
	public static String getFileFormat(String path) {
		if (path == null) return "";
		int dot = path.lastIndexOf('.');
		return dot < 0 || dot < path.lastIndexOf('/') ? "" : path.substring(dot + 1);
	}

	/** file size in KB */
	public static long getFileSizeKb(String path) {
		return new File(path).length() / 1024;
	}
}
