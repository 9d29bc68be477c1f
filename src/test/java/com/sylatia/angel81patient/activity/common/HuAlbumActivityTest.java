package com.sylatia.angel81patient.activity.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.user.AvatarTest;
import com.sylatia.angel81patient.bean.HuImage;
import com.sylatia.angel81patient.utils.HaoUiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuAlbumActivityTest {
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void foldersCameraSelectionAndOk() throws Exception {
        AvatarTest.media("DCIM/b.jpg", "Pictures/c.jpg", "DCIM/a.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<HuImage> chosen = new ArrayList<>();
        HaoUiUtil.openAblumMultiChoose(caller, 7, 1, false, false, true, true, null, new HaoUiUtil.OnHandleResultCallBack() {
            public void onSuccess(int requestCode, ArrayList<HuImage> list) { chosen.addAll(list); }
            public void onFail(int requestCode, String error) { fail(error); }
        });
        HuAlbumActivity album = Robolectric.buildActivity(HuAlbumActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView count = album.findViewById(R.id.id_total_count);
        AvatarTest.until(() -> "3张".equals(count.getText().toString()));
        GridView grid = album.findViewById(R.id.id_gridView);
        assertEquals(4, grid.getAdapter().getCount());
        // folders: all photos, then one per folder with its cover, name and count
        ListView folders = album.findViewById(R.id.lv_folder_list);
        assertEquals(3, folders.getAdapter().getCount());
        View row = folders.getAdapter().getView(1, null, folders);
        assertEquals("DCIM", text(row, R.id.id_dir_item_name));
        assertEquals("2张", text(row, R.id.id_dir_item_count));
        assertEquals("所有图片", text(folders.getAdapter().getView(0, null, folders), R.id.id_dir_item_name));
        album.findViewById(R.id.id_choose_dir).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_folder_panel).getVisibility());
        folders.performItemClick(null, 2, 2);
        assertEquals(View.GONE, album.findViewById(R.id.ll_folder_panel).getVisibility());
        assertEquals("Pictures", ((TextView) album.findViewById(R.id.id_choose_dir)).getText().toString());
        assertEquals("1张", count.getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        // tap, tap again: nothing chosen
        View photo = grid.getAdapter().getView(1, null, grid).findViewById(R.id.mImageView);
        photo.performClick();
        photo.performClick();
        album.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(album.isFinishing());
        photo.performClick();
        album.findViewById(R.id.btn_ok).performClick();
        assertTrue(album.isFinishing());
        assertEquals(AvatarTest.Media.paths.get(1), chosen.get(0).getFilePath());
        assertEquals(1, chosen.size());
    }

    @Test
    public void noMountedStorageShowsItsToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        Robolectric.buildActivity(HuAlbumActivity.class, new Intent().setAction("SINGLE_CHOOSE")).setup();
        assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
    }
}
