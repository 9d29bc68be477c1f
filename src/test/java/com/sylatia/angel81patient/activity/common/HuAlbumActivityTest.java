/*
 * Robolectric tests of the album picker. Each test seeds photo files through AvatarTest.media,
 * opens the album through a HaoUiUtil opener, and builds HuAlbumActivity from the intent that
 * opener started. They then drive the grid, folder list and ok button, and check what reaches the
 * callback. Also covered: selections passed in by each opener, a camera photo joining the
 * selection, separate compress batches, and the toast shown when no storage is mounted.
 */
package com.sylatia.angel81patient.activity.common;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.activity.user.AvatarTest;
import com.sylatia.angel81patient.adapter.HuAlbumAdapter;
import com.sylatia.angel81patient.bean.HuImage;
import com.sylatia.angel81patient.utils.HaoUiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HuAlbumActivityTest {
    /**
     * Reads the text of the TextView with the given id inside a row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void foldersCameraSelectionAndOk() throws Exception {
        // Two of the three paths are in DCIM and one is in Pictures; the folder counts below rely
        // on that split.
        AvatarTest.media("DCIM/b.jpg", "Pictures/c.jpg", "DCIM/a.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        List<HuImage> chosen = new ArrayList<>();
        // Photos handed back land in chosen, and any failure reported through the callback fails
        // the test.
        HaoUiUtil.openAblumMultiChoose(caller, 7, 1, false, false, true, true, null, new HaoUiUtil.OnHandleResultCallBack() {
            public void onSuccess(int requestCode, ArrayList<HuImage> list) { chosen.addAll(list); }
            public void onFail(int requestCode, String error) { fail(error); }
        });
        // The album is built from the intent the caller started, so it sees the extras set by the
        // opener.
        HuAlbumActivity album = Robolectric.buildActivity(HuAlbumActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView count = album.findViewById(R.id.id_total_count);
        // The count label is awaited rather than read at once; 3张 means one entry for each seeded
        // path.
        AvatarTest.until(() -> "3张".equals(count.getText().toString()));
        GridView grid = album.findViewById(R.id.id_gridView);
        // Four cells for three photos: position 0 is the camera tile, as the second test's tap on
        // position 0 shows.
        assertEquals(4, grid.getAdapter().getCount());
        // a row recycled for another photo: the tap selects that photo
        View recycled = grid.getAdapter().getView(1, null, grid);
        recycled.findViewById(R.id.mImageView).performClick();
        // After both taps only item 3's uri is selected, so the tap on the recycled row acts on
        // the photo it now shows and not on item 1.
        grid.getAdapter().getView(3, recycled, grid).findViewById(R.id.mImageView).performClick();
        assertEquals(Arrays.asList(((HuImage) grid.getAdapter().getItem(3)).getUri()), ((HuAlbumAdapter) grid.getAdapter()).mSelectedImage);
        // folders: all photos, then one per folder with its cover, name and count
        ListView folders = album.findViewById(R.id.lv_folder_list);
        // Three rows: all photos, then DCIM and Pictures.
        assertEquals(3, folders.getAdapter().getCount());
        View row = folders.getAdapter().getView(1, null, folders);
        assertEquals("DCIM", text(row, R.id.id_dir_item_name));
        assertEquals("2张", text(row, R.id.id_dir_item_count));
        assertEquals("所有图片", text(folders.getAdapter().getView(0, null, folders), R.id.id_dir_item_name));
        album.findViewById(R.id.id_choose_dir).performClick();
        assertEquals(View.VISIBLE, album.findViewById(R.id.ll_folder_panel).getVisibility());
        // Position 2 is the Pictures folder, which holds one photo, so the grid drops to that
        // photo plus the camera tile.
        folders.performItemClick(null, 2, 2);
        assertEquals(View.GONE, album.findViewById(R.id.ll_folder_panel).getVisibility());
        assertEquals("Pictures", ((TextView) album.findViewById(R.id.id_choose_dir)).getText().toString());
        assertEquals("1张", count.getText().toString());
        assertEquals(2, grid.getAdapter().getCount());
        // tap, tap again: nothing chosen
        View photo = grid.getAdapter().getView(1, null, grid).findViewById(R.id.mImageView);
        photo.performClick();
        // A second tap on the same photo unselects it, so ok must refuse with a toast and leave
        // the album open.
        photo.performClick();
        album.findViewById(R.id.btn_ok).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertFalse(album.isFinishing());
        // A third tap selects the photo again; ok then closes the album and passes the photo to
        // the callback.
        photo.performClick();
        album.findViewById(R.id.btn_ok).performClick();
        assertTrue(album.isFinishing());
        // The one photo handed back is the Pictures photo, the second path seeded.
        assertEquals(AvatarTest.Media.paths.get(1), chosen.get(0).getFilePath());
        assertEquals(1, chosen.size());
    }

    @Test
    public void multiSelectOpenersPassTheSelectionAndATakenPhotoJoinsIt() throws Exception {
        // Both photos are in DCIM; only the first path is passed in as already selected.
        AvatarTest.media("DCIM/a.jpg", "DCIM/b.jpg");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> paths = new ArrayList<>(AvatarTest.Media.paths.subList(0, 1));
        ArrayList<HuImage> images = new HuImage().getImagesList(paths);
        List<String> chosen = new ArrayList<>();
        // All five openers get the same one-photo selection, as HuImage objects or as plain paths;
        // only the last one gets a callback.
        HaoUiUtil.openAblumMulti(caller, 1, 3, images, null);
        HaoUiUtil.openAblumMultiChoose(caller, 1, 3, false, false, false, true, images, null);
        HaoUiUtil.openAblumMultiWithEdit(caller, 1, 3, paths, null);
        HaoUiUtil.openAblumMulti(caller, 1, 3, 0, paths, null);
        HaoUiUtil.openAblumMultiLatest(caller, 1, 3, 0, paths, new HaoUiUtil.OnHandleResultCallBack() {
            public void onSuccess(int requestCode, ArrayList<HuImage> list) { chosen.addAll(new HuImage().getImages(list)); }
            public void onFail(int requestCode, String error) { fail(error); }
        });
        GridView grid = null;
        HuAlbumActivity album = null;
        // Albums are built in the order they were opened, and each must start with that path
        // selected; the loop ends holding the fifth album and its grid.
        for (int opened = 0; opened < 5; opened++) {
            album = Robolectric.buildActivity(HuAlbumActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            grid = album.findViewById(R.id.id_gridView);
            assertEquals(paths, ((HuAlbumAdapter) grid.getAdapter()).mSelectedImage);
        }
        // the camera tile of the last: the photo taken joins the grid and the selection
        GridView last = grid;
        // Three cells: the camera tile plus two photos.
        AvatarTest.until(() -> last.getAdapter().getCount() == 3);
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        // The camera returns RESULT_OK with an empty intent, so the photo is found at the
        // EXTRA_OUTPUT uri the album put in the camera intent; it joins the grid and the selection
        // after the preselected path.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertEquals(4, grid.getAdapter().getCount());
        album.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList(paths.get(0), ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), chosen);
        // with nothing chosen yet (multi-add), a photo picked is handed back too
        chosen.clear();
        // The assertion below expects the pick to reach chosen, so the callback from getmCallBack
        // must be the one given to openAblumMultiLatest above.
        HaoUiUtil.openAblumMultiWithEdit(caller, 1, 3, new ArrayList<>(), HaoUiUtil.getmCallBack());
        album = Robolectric.buildActivity(HuAlbumActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        GridView added = album.findViewById(R.id.id_gridView);
        AvatarTest.until(() -> added.getAdapter().getCount() == 3);
        // Here the photo is picked with its select button rather than by tapping the image.
        added.getAdapter().getView(1, null, added).findViewById(R.id.imgBtnSelect).performClick();
        album.findViewById(R.id.btn_ok).performClick();
        assertEquals(Arrays.asList(((HuImage) added.getAdapter().getItem(1)).getUri()), chosen);
    }

    @Test
    public void eachCompressBatchCountsItsOwnImages() throws Exception {
        AvatarTest.media("DCIM/a.jpg", "DCIM/b.jpg");
        // A first batch of one image is compressed with no callback before the two-image batch.
        HaoUiUtil.compressedImages(new HuImage().getImagesList(new ArrayList<>(AvatarTest.Media.paths.subList(0, 1))), null);
        List<Boolean> compressed = new ArrayList<>();
        HaoUiUtil.compressedImages(new HuImage().getImagesList(new ArrayList<>(AvatarTest.Media.paths)), new HaoUiUtil.OnCompressedCallBack() {
            public void onCompressedSuccess(ArrayList<HuImage> list) { for (HuImage i : list) compressed.add(i.isCompressedSuccess()); }
            public void onCompressedFail(ArrayList<HuImage> list) { fail(); }
        });
        // Exactly two results, both compressed: the first batch's image is not counted in the
        // second batch.
        assertEquals(Arrays.asList(true, true), compressed);
    }

    @Test
    public void noMountedStorageShowsItsToast() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // With storage unmounted, even a single-choose launch shows the no-storage toast.
        Robolectric.buildActivity(HuAlbumActivity.class, new Intent().setAction("SINGLE_CHOOSE")).setup();
        assertEquals("暂无外部存储", ShadowToast.getTextOfLatestToast());
    }
}
