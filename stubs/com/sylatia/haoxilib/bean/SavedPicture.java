// Stand-in for the maker's haoxilib SavedPicture: written from its callers in this app.
package com.sylatia.haoxilib.bean;

import android.os.Environment;

import java.io.File;

/** Where a cropped portrait is written: a new file under the external storage directory. */
public class SavedPicture {

	private String protraitPath;

	public SavedPicture() {
		File dir = new File(Environment.getExternalStorageDirectory(), "HaoUI/protrait");
		dir.mkdirs();
		protraitPath = new File(dir, "protrait_" + System.currentTimeMillis() + ".jpg").getPath();
	}

	public String getProtraitPath() {
		return protraitPath;
	}
}
