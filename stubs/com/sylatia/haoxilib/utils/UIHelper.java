// Stand-in for the maker's haoxilib UIHelper: written from its callers in this app.
package com.sylatia.haoxilib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.sylatia.haoxilib.bean.SavedPicture;
import com.sylatia.haoxilib.ui.materialdialog.MaterialDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class UIHelper {

	/** Request code of the crop screen started by startActionCrop. */
	private static final int REQ_CROP = 0;

	public static void HxLog(String msg) {
		Log.d("HxLog", String.valueOf(msg));
	}

	public static void toast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static boolean existSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static void startActivity(Context context, Class<?> cls) {
		startActivity(context, cls, null, null);
	}

	public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
		startActivity(context, cls, null, bundle);
	}

	public static void startActivity(Context context, Class<?> cls, String action) {
		startActivity(context, cls, action, null);
	}

	/** action (when not null) becomes the intent's action, bundle its extras */
	public static void startActivity(Context context, Class<?> cls, String action, Bundle bundle) {
		Intent intent = newIntent(context, cls, action, bundle);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void startActivityForResult(Activity activity, Class<?> cls, int requestCode) {
		activity.startActivityForResult(new Intent(activity, cls), requestCode);
	}

	public static void startActivityForResultWithBundle(Activity activity, Class<?> cls, String action, int requestCode, Bundle bundle) {
		activity.startActivityForResult(newIntent(activity, cls, action, bundle), requestCode);
	}

	private static Intent newIntent(Context context, Class<?> cls, String action, Bundle bundle) {
		Intent intent = new Intent(context, cls);
		if (action != null) {
			intent.setAction(action);
		}
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		return intent;
	}

	/** opens the dialer with the number filled in */
	public static void callPhoneStartActivity(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** lowercase hex MD5 of the file's bytes, null if it can't be read */
	public static String getFileMD5(File file) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) > 0) {
					md.update(buf, 0, n);
				}
			} finally {
				in.close();
			}
			return MD5Utils.toHex(md.digest());
		} catch (Exception e) {
			return null;
		}
	}

	/** width of one grid cell in px; margins and spacing are in dp */
	public static int getGridItemWidth(Context context, int columns, int marginLeft, int marginRight, int space) {
		int screen = context.getResources().getDisplayMetrics().widthPixels;
		int used = DisplayUtil.dip2px(context, marginLeft + marginRight + space * (columns - 1));
		return (screen - used) / columns;
	}

	private static DisplayImageOptions options(int defaultRes) {
		return new DisplayImageOptions.Builder().showImageOnLoading(defaultRes).showImageForEmptyUri(defaultRes)
				.showImageOnFail(defaultRes).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/** loads url into the view, showing defaultRes while loading, for no url or on failure */
	public static void setImageView(String url, ImageView view, int defaultRes) {
		if (StringUtils.isEmpty(url)) {
			view.setImageResource(defaultRes);
		} else {
			ImageLoader.getInstance().displayImage(url, view, options(defaultRes));
		}
	}

	/** loads uri into the view decoded at about width x height */
	public static void displayImage(String uri, ImageView view, int width, int height) {
		ImageLoader.getInstance().displayImage(uri, new ImageViewAware(view), options(0),
				new ImageSize(width, height), null, null);
	}

	/** title and message, with a 取消 button that closes it; callers add the positive button */
	public static MaterialDialog getMaterialDialog(Context context, String title, String message) {
		return withCancel(new MaterialDialog(context).setTitle(title).setMessage(message));
	}

	/** title and a custom view, with a 取消 button that closes it */
	public static MaterialDialog showMaterialDialog(Context context, String title, View view) {
		return withCancel(new MaterialDialog(context).setTitle(title).setContentView(view));
	}

	private static MaterialDialog withCancel(final MaterialDialog dialog) {
		return dialog.setNegativeButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		}, "取消");
	}

	/**
	 * Starts the system crop screen (request code 0) on the image; the result is written to
	 * the returned picture's getProtraitPath().
	 */
	public static SavedPicture startActionCrop(Activity activity, Uri source, int outputX, int outputY, int aspectX, int aspectY) {
		SavedPicture picture = new SavedPicture();
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(source, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("output", Uri.fromFile(new File(picture.getProtraitPath())));
		activity.startActivityForResult(intent, REQ_CROP);
		return picture;
	}
}
