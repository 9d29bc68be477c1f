/*
 * Launches the album picker HuAlbumActivity in several modes, batch-compresses picked images, and
 * keeps the caller's request code and result callbacks in static fields. Each opener first checks
 * for an SD card. Without one it shows a toast and leaves the stored state alone. Otherwise it
 * records the request code and callback, builds an intent whose action and extras select the mode,
 * and starts the picker. The static getters expose the stored values, and only the most recent
 * opener's values are kept. compressedImages fills each HuImage's compressed path and flag and
 * reports once per batch, and cleanCacheFile removes the edit-photo cache folder on a background
 * thread.
 */
package com.sylatia.angel81patient.utils;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.common.HuAlbumActivity;
import com.sylatia.angel81patient.bean.HuImage;
import com.sylatia.angel81patient.config.Config;
import com.sylatia.haoxilib.utils.CompressImageUtil;
import com.sylatia.haoxilib.utils.FileUtils;
import com.sylatia.haoxilib.utils.UIHelper;

import java.io.IOException;
import java.util.ArrayList;

public class HaoUiUtil {

    /**
     * These fields are shared by all openers, and each successful open overwrites them. Opening a
     * second picker before the first returns replaces the first caller's request code and
     * callback.
     */
    private static int mRequestCode;
    private static OnHandleResultCallBack mCallBack;
    private static OnHandleResultCallBackToSelected mCallBackToSelected;

    public static void setmCompressedCallBack(OnCompressedCallBack mCompressedCallBack) {
        HaoUiUtil.mCompressedCallBack = mCompressedCallBack;
    }

    /**
     * Read when a compression batch finishes, not when it starts, so a setter call or another
     * compressedImages call in between changes which callback a running batch reports to.
     */
    private static OnCompressedCallBack mCompressedCallBack;

    public static OnCompressedCallBack getmCompressedCallBack() {
        return mCompressedCallBack;
    }

    /**
     * These getters give other code the state the openers stored; before any opener has run they
     * return null, or 0 for the request code.
     */
    public static OnHandleResultCallBackToSelected getmCallBackToSelected() {
        return mCallBackToSelected;
    }

    public static OnHandleResultCallBack getmCallBack() {
        return mCallBack;
    }

    public static void setOnHandleResultCallBack(OnHandleResultCallBack callBack) {
        mCallBack = callBack;
    }

    public static int getRequestCode() {
        return mRequestCode;
    }

    /**
     * 单选
     *
     * @param activity
     * @param requestCode
     * @param selectedImagePath
     * @param callBack
     */
    public static void openAblumSingle(Activity activity, int requestCode, String selectedImagePath, OnHandleResultCallBack callBack) {
        //首先判断是否有sdcard
        if (!UIHelper.existSDCard()) {
            // Without a card nothing is stored or started, so the toast is the only outcome and
            // the previously registered callback stays in place.
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            mRequestCode = requestCode;
            mCallBack = callBack;
            Intent i = new Intent(activity, HuAlbumActivity.class);
            i.setAction(Config.ACTION_TYPE_SINGLE_CHOOSE);
            // A MAX_SIZE of 1 caps the picker at one image, matching the single-choose action.
            i.putExtra(Config.MAX_SIZE, 1);
            i.putExtra(Config.SELECTED_IMAGE_PATH, selectedImagePath);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(i, requestCode);
        }
    }

    /**
     * Always uses the edit action, even for an empty list, unlike the HuImage overload. Preview,
     * compression and camera are turned off, BACKDIRECT is on, and lastSize travels under its own
     * key beside maxSize.
     */
    public static void openAblumMulti(Activity activity, int requestCode, int maxSize,int lastSize, ArrayList<String> photoList, OnHandleResultCallBack callBack) {
        if (!UIHelper.existSDCard()) {
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            mRequestCode = requestCode;
            mCallBack = callBack;
            Intent i = new Intent(activity, HuAlbumActivity.class);
            i.setAction(Config.ACTION_TYPE_MULTI_EDIT);
            i.putExtra(Config.MAX_SIZE, maxSize);
            i.putExtra(Config.LAST_SIZE, lastSize);
            i.putExtra(Config.CANPREVIEW, false);
            i.putExtra(Config.NEEDCOMPRESS, false);
            i.putExtra(Config.NEEDEDCAMERA, false);
            i.putExtra(Config.BACKDIRECT, true);
            // The picker reads this key as HuImage parcelables, so the path strings go as HuImages.
            i.putParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS, new HuImage().getImagesList(photoList));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(i, requestCode);
        }
    }

    public static void openAblumMulti(Activity activity, int requestCode, int maxSize, ArrayList<HuImage> photoList, OnHandleResultCallBack callBack) {
        if (!UIHelper.existSDCard()) {
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            mRequestCode = requestCode;
            mCallBack = callBack;
            Intent i = new Intent(activity, HuAlbumActivity.class);
            // A null or empty list selects the add action and sends no selection; otherwise the
            // edit action carries the list as given.
            if (photoList == null || photoList.size() <= 0) {
                i.setAction(Config.ACTION_TYPE_MULTI_ADD);
            } else {
                i.setAction(Config.ACTION_TYPE_MULTI_EDIT);
                i.putParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS, photoList);
            }
            i.putExtra(Config.MAX_SIZE, maxSize);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(i, requestCode);
        }
    }


    public static void openAblumMultiChoose(Activity activity, int requestCode, int maxSize,boolean preview,boolean compress,boolean backDirect, boolean needCamera,ArrayList<HuImage> photoList, OnHandleResultCallBack callBack) {
        if (!UIHelper.existSDCard()) {
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            mRequestCode = requestCode;
            mCallBack = callBack;
            Intent i = new Intent(activity, HuAlbumActivity.class);

            // backDirect overrides the list-based choice: it forces the single-choose action and
            // sends photoList even when it is null or empty.
            if (backDirect) {//直接返回
                i.setAction(Config.ACTION_TYPE_SINGLE_CHOOSE);
                i.putParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS, photoList);
            } else {
                if (photoList == null || photoList.size() <= 0) {
                    i.setAction(Config.ACTION_TYPE_MULTI_ADD);
                } else {
                    i.setAction(Config.ACTION_TYPE_MULTI_EDIT);
                    i.putParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS, photoList);
                }
            }

            i.putExtra(Config.MAX_SIZE, maxSize);
            i.putExtra(Config.CANPREVIEW, preview);
            i.putExtra(Config.NEEDCOMPRESS, compress);
            i.putExtra(Config.NEEDEDCAMERA, needCamera);
            i.putExtra(Config.BACKDIRECT, backDirect);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // startActivity takes no request code, so requestCode here is kept only in
            // mRequestCode.
            activity.startActivity(i);
        }
    }

    public static void openAblumMultiWithEdit(Activity activity, int requestCode, int maxSize, ArrayList<String> photoList, OnHandleResultCallBack callBack) {
        if (!UIHelper.existSDCard()) {
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            mRequestCode = requestCode;
            mCallBack = callBack;
            Intent i = new Intent(activity, HuAlbumActivity.class);
            // Same add/edit choice as the HuImage overload, with the path strings first turned
            // into HuImages by getImagesList.
            if (photoList == null || photoList.size() <= 0) {
                i.setAction(Config.ACTION_TYPE_MULTI_ADD);
            } else {
                i.setAction(Config.ACTION_TYPE_MULTI_EDIT);
                i.putParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS, new HuImage().getImagesList(photoList));
            }
            i.putExtra(Config.MAX_SIZE, maxSize);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(i, requestCode);
        }
    }

    public static void openImageSelectedActivity(final Activity activity, String mAction, int maxSize, final ArrayList<HuImage> selectedImagePaths, final boolean isOriginal) {
    }

    public static void openAblumToPreviewWithEdit(Activity activity, String mAction, int maxSize, ArrayList<HuImage> photoList,int requestCode, OnHandleResultCallBackToSelected callBack) {
        if (!UIHelper.existSDCard()) {
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            // Only the selected-list callback is stored, leaving mRequestCode and mCallBack
            // untouched. The caller supplies the action, and this intent gets no NEW_TASK flag.
            mCallBackToSelected = callBack;
            Intent i = new Intent(activity, HuAlbumActivity.class);
            i.setAction(mAction);
            i.putExtra(Config.MAX_SIZE, maxSize);
            i.putParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS, photoList);
            activity.startActivityForResult(i, requestCode);
        }
    }

    /**
     * @param activity
     * @param mAction           预览的动作（全屏预览还是可选择预览）
     * @param position          当前显示的偏移量
     * @param originalPhotoList 所有的照片
     * @param selectedList      选中的照片列表
     * @param requestCode
     * @param callBack
     */
    public static void openPreviewWithEdit(Activity activity, String mAction, int position,String[] originalPhotoList, ArrayList<HuImage> selectedList, int requestCode, OnHandleResultCallBackToSelected callBack) {
        if (!UIHelper.existSDCard()) {
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            mCallBackToSelected = callBack;
        }
    }

    /**
     * @param activity
     * @param requestCode
     * @param maxSize
     * @param selectedImage
     */
    public static void openAblumMultiLatest(Activity activity, int requestCode, int maxSize,int lastSize, ArrayList<String> selectedImage, OnHandleResultCallBack callBack) {
        // Always the edit action with lastSize, like the path-list openAblumMulti, but without the
        // preview, compression, camera and back-direct extras.
        if (!UIHelper.existSDCard()) {
            Toast.makeText(activity, R.string.empty_sdcard, Toast.LENGTH_SHORT).show();
        } else {
            mRequestCode = requestCode;
            mCallBack = callBack;
            Intent i = new Intent(activity, HuAlbumActivity.class);
            i.setAction(Config.ACTION_TYPE_MULTI_EDIT);
            i.putExtra(Config.MAX_SIZE, maxSize);
            i.putExtra(Config.LAST_SIZE, lastSize);
            i.putParcelableArrayListExtra(Config.SELECTED_IMAGE_PATHS, new HuImage().getImagesList(selectedImage));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivityForResult(i, requestCode);
        }
    }



    /**
     * 压缩图片
     * @param photoList 待处理的照片集合
     */
    public static void compressedImages(final ArrayList<HuImage> photoList,final OnCompressedCallBack onCompressedCallBack) {
        // Starts one compression per image, and every completion, success or failure, bumps the
        // batch counter. Only the completion that brings the counter to photoList.size() reports.
        // An empty list starts nothing, so neither callback fires.
        mCompressedCallBack = onCompressedCallBack;
        // Completions of this batch alone, so another batch never shifts its count.
        final int[] count = {0};
        for (int i = 0;i < photoList.size();i++){
            // index is captured so each listener writes back to its own HuImage, whatever order
            // the compressions finish in.
            final int index = i;
            new CompressImageUtil().compressImageByPixel(photoList.get(i).getFilePath(), new CompressImageUtil.CompressListener() {
                @Override
                public void onCompressSuccessed(String imgPath) {
                    UIHelper.HxLog("压缩后的第" + index +"个新图片--------->" + imgPath);
                    photoList.get(index).setCompressedFilePath(imgPath);
                    photoList.get(index).setCompressedSuccess(true);
                    count[0]++;
                    // The method that reports depends only on the last completion. With two images
                    // where the first fails and the second succeeds, count goes to 1 and then to 2
                    // inside onCompressSuccessed, so onCompressedSuccess fires even though one
                    // item's success flag is false. Callers should check each item's flag.
                    if (count[0] == photoList.size()){
                        if (mCompressedCallBack != null){
                            mCompressedCallBack.onCompressedSuccess(photoList);
                        }
                    }
                }

                @Override
                public void onCompressFailed(String msg) {
                    count[0]++;
                    photoList.get(index).setCompressedSuccess(false);
                    if (count[0] == photoList.size()){
                        if (mCompressedCallBack != null){
                            mCompressedCallBack.onCompressedFail(photoList);
                        }
                    }
                }
            });
        }
    }

    public static void cleanCacheFile() {
        // Does nothing when the folder getter returns null. The delete runs on a new thread so the
        // caller is not blocked by file IO, and an IOException is only printed.
        if (Config.getEditPhotoCacheFolder() != null) {
            new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        FileUtils.deleteDirectory(Config.getEditPhotoCacheFolder());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * 结果返回接口
     */
    public interface OnHandleResultCallBack {
        /**
         * Carries the request code next to the result, which OnHandleResultCallBackToSelected does
         * not.
         */
        void onSuccess(int requestCode, ArrayList<HuImage> photoPaths);

        void onFail(int requestCode, String error);
    }

    /**
     * 压缩结果返回接口
     */
    public interface OnCompressedCallBack {
        /**
         * Both methods receive the whole batch; each HuImage's compressed flag and path show which
         * items succeeded.
         */
        void onCompressedSuccess(ArrayList<HuImage> photoPaths);

        void onCompressedFail(ArrayList<HuImage> photoPaths);
    }

    /**
     * 结果返回接口 针对于传递的数据为ArrayList<HuImage>
     */
    public interface OnHandleResultCallBackToSelected {
        /**
         * Registered through openAblumToPreviewWithEdit and openPreviewWithEdit.
         */
        void onSuccess(ArrayList<HuImage> photoPaths);

        void onFail(String error);
    }
}
