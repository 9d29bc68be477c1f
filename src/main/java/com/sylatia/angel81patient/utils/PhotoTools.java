/*
 * Reads image file paths from MediaStore newest first and groups them by parent folder. Each path
 * is added both to an "all images" directory and to its folder's directory. The combined list puts
 * "all images" first, followed by the folders in order of first appearance.
 */
package com.sylatia.angel81patient.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sylatia.angel81patient.bean.HuImage;
import com.sylatia.angel81patient.bean.HuPhotoDirectory;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PhotoTools {

    /**
     * 从媒体库读取图片（新的在前）：先是“所有图片”，再按所在文件夹各一个；
     * 封面为文件夹中最新的一张。没有图片时返回空列表。
     */
    public static List<HuPhotoDirectory> getAllPhotoFolder(Context context) {
        List<HuPhotoDirectory> result = new ArrayList<HuPhotoDirectory>();
        HuPhotoDirectory all = new HuPhotoDirectory("所有图片");
        // LinkedHashMap keeps folders in order of first appearance, which is by each folder's
        // newest image because rows arrive newest first.
        Map<String, HuPhotoDirectory> folders = new LinkedHashMap<String, HuPhotoDirectory>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File parent = new File(path).getParentFile();
                // Paths without a parent are grouped under "/".
                String key = parent == null ? "/" : parent.getAbsolutePath();
                HuPhotoDirectory folder = folders.get(key);
                if (folder == null) {
                    folder = new HuPhotoDirectory(parent == null ? "/" : parent.getName());
                    folders.put(key, folder);
                }
                add(all, path);
                add(folder, path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // When no image was read the list stays empty, with no "all images" entry.
        if (!all.getPhotoList().isEmpty()) {
            result.add(all);
            result.addAll(folders.values());
        }
        return result;
    }

    private static void add(HuPhotoDirectory folder, String path) {
        HuImage image = new HuImage(path);
        image.setFilePath(path);
        folder.getPhotoList().add(image);
        // Only the first image added becomes the cover; later images leave it unchanged.
        if (folder.getCoverPhoto() == null) {
            folder.setCoverPhoto(image);
        }
    }
}
