// Stand-in for the maker's haoxilib CompressImageUtil: written from its callers in this app.
package com.sylatia.haoxilib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

/** Scales an image down to at most MAX_SIDE pixels a side and writes it as a JPEG. */
public class CompressImageUtil {

	private static final int MAX_SIDE = 1280;

	public interface CompressListener {
		void onCompressSuccessed(String imgPath);

		void onCompressFailed(String msg);
	}

	/** Runs on the calling thread; the listener is called before this returns. */
	public void compressImageByPixel(String path, CompressListener listener) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		if (opts.outWidth <= 0 || opts.outHeight <= 0) {
			listener.onCompressFailed("图片不存在或无法读取");
			return;
		}
		int sample = 1;
		while (opts.outWidth / sample > MAX_SIDE || opts.outHeight / sample > MAX_SIDE) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null) {
			listener.onCompressFailed("图片解码失败");
			return;
		}
		File dir = new File(Environment.getExternalStorageDirectory(), "HaoUI/compress");
		dir.mkdirs();
		File out = new File(dir, "compress_" + Integer.toHexString(path.hashCode()) + "_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
			} finally {
				fos.close();
				bitmap.recycle();
			}
		} catch (Exception e) {
			listener.onCompressFailed("图片保存失败：" + e.getMessage());
			return;
		}
		listener.onCompressSuccessed(out.getPath());
	}
}
