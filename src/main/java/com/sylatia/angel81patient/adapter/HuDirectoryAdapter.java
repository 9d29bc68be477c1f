/*
 * Binds photo folders to rows of item_list_directory through HuBaseAdapter. Each row gets the
 * folder's cover photo, loaded from its file path, the folder name, and the photo count with "张"
 * appended.
 */
package com.sylatia.angel81patient.adapter;

import android.content.Context;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.bean.HuPhotoDirectory;

import java.util.List;

public class HuDirectoryAdapter extends HuBaseAdapter<HuPhotoDirectory> {

    public HuDirectoryAdapter(Context ctx, List<HuPhotoDirectory> data) {
        super(ctx, data, R.layout.item_list_directory);
    }

    @Override
    public void convert(ViewHolder viewHolder, HuPhotoDirectory bean, final int position) {
        // getCoverPhoto must not return null here. The count is the size of the folder's photo
        // list, so a folder of 12 photos shows "12张".
        viewHolder.displayImage(R.id.id_dir_item_image, "file://" + bean.getCoverPhoto().getUri())
                .setTextViewText(R.id.id_dir_item_name, bean.getFolderName(), ViewHolder.TYPE_TEXTVIEW)
                .setTextViewText(R.id.id_dir_item_count, bean.getPhotoList().size() + "张", ViewHolder.TYPE_TEXTVIEW);
    }
}
