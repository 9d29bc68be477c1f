/*
 * Robolectric tests of the avatar flow on the profile-edit screen. Tapping the avatar opens the
 * album screen, a picked or camera-taken photo goes into a crop request, and the cropped file is
 * uploaded and saved with the profile. The nested Media provider, registered under the media-store
 * authority, acts as the device gallery, so media() must run before the album loads for its grid
 * to see those rows. until() pumps the main looper while background work finishes. pickAndCrop()
 * chains the screens by replaying each started intent taken from the editing activity's shadow.
 */
package com.sylatia.angel81patient.activity.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sylatia.angel81patient.AppContext;
import com.sylatia.angel81patient.R;
import com.sylatia.angel81patient.TestApi;
import com.sylatia.angel81patient.activity.common.HuAlbumActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AvatarTest extends TestApi {
    /** The host's media store: the images the test made. */
    public static class Media extends ContentProvider {
        /**
         * Static so the provider instance that Robolectric creates and the test code share one
         * list; media() clears it first, so each setUp starts with only its own files.
         */
        public static final List<String> paths = new ArrayList<>();
        public boolean onCreate() { return true; }
        /**
         * Ignores the URI, projection, selection and sort order: every query gets a single DATA
         * column with one row per listed path, in insertion order, and an empty list gives an
         * empty cursor.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) c.addRow(new Object[]{path});
            return c;
        }
        /**
         * Read-only: type and insert answer null, while delete and update report zero rows.
         */
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Mounts storage, registers the media store and writes its JPEGs (name under storage). */
    public static void media(String... names) throws Exception {
        // Storage is marked mounted before anything is written; failuresStopWithTheirMessage later
        // unmounts it and expects the avatar tap to stop at a toast.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Media.paths.clear();
        // Each name is resolved under the shadow external storage directory, so DCIM/a.jpg becomes
        // that directory plus /DCIM/a.jpg, and the returned path is what query() serves.
        for (String n : names) Media.paths.add(image(new File(Environment.getExternalStorageDirectory(), n), 0));
    }

    /**
     * Writes a 200 by 150 RGB JPEG whose only mark is one pixel at (5, 5) in colour rgb, creating
     * parent folders first, and returns the file's path. The same rgb gives the same image data,
     * which theSameFileTwiceIsPostedOnce relies on, and the width of 200 is what
     * pickCropUploadAndSaveTheAvatar reads back.
     */
    static String image(File f, int rgb) throws Exception {
        f.getParentFile().mkdirs();
        BufferedImage img = new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB);
        img.setRGB(5, 5, rgb);
        ImageIO.write(img, "jpg", f);
        return f.getPath();
    }

    /** Runs the main looper until done holds (background threads answer meanwhile). */
    public static void until(BooleanSupplier done) throws Exception {
        // Runs at most 1000 rounds of idle plus a 5 ms sleep, so at least five seconds pass before
        // giving up; the final assert then fails the test if done still does not hold.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Idling runs the callbacks posted to the main thread, so results handed over by
            // background threads are handled between sleeps.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Rebuilt by setUp for every test after login, so it shows the logged-in user's profile.
     */
    private UserInfoEditActivity edit;

    @Before
    public void setUp() throws Exception {
        // One photo in the gallery, so the album grid holds two cells: the camera cell at position
        // 0 and this photo at position 1, as the tests' count checks expect.
        media("DCIM/a.jpg");
        logIn("13900000000", "123456");
        edit = Robolectric.buildActivity(UserInfoEditActivity.class).setup().get();
        await();
        // Drops the logs and toasts left by login and the profile load, so posts() and the toast
        // checks see only what the test itself does.
        ShadowLog.clear();
        ShadowToast.reset();
    }

    /** Taps the avatar, picks the photo, plays the crop app (writing its output in colour rgb unless 0). */
    private void pickAndCrop(int rgb) throws Exception {
        // The avatar tap only records a started intent; Robolectric does not launch it, so the
        // album activity is built from that intent by hand.
        edit.findViewById(R.id.iv_avator).performClick();
        HuAlbumActivity album = Robolectric.buildActivity(HuAlbumActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.id_gridView);
        // The photo list fills asynchronously, so the test waits for the camera cell plus the one
        // photo before clicking.
        until(() -> grid.getAdapter().getCount() == 2);
        // Clicks the thumbnail view inside cell 1 rather than the grid item, which selects the
        // gallery photo; btn_ok then confirms, and the album must finish.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.mImageView).performClick();
        album.findViewById(R.id.btn_ok).performClick();
        assertTrue(album.isFinishing());
        // The crop request is started from the editing screen, and its data URI must point at the
        // picked file, Media.paths.get(0).
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Media.paths.get(0), crop.getData().getPath());
        // The crop output URI names the file the screen reads back afterwards, so writing it plays
        // the crop app. With rgb 0 nothing is written, and failuresStopWithTheirMessage expects
        // that to end in a processing-failure log.
        if (rgb != 0) image(new File(((Uri) crop.getParcelableExtra("output")).getPath()), rgb);
        // Answers the crop request with RESULT_OK and an empty intent, so the screen has to rely
        // on the output file it chose itself.
        shadowOf(edit).receiveResult(crop, Activity.RESULT_OK, new Intent());
        await();
    }

    @Test
    public void aPhotoFromTheCameraGoesToTheCrop() throws Exception {
        edit.findViewById(R.id.iv_avator).performClick();
        HuAlbumActivity album = Robolectric.buildActivity(HuAlbumActivity.class,
                shadowOf(edit).getNextStartedActivity()).setup().get();
        GridView grid = album.findViewById(R.id.id_gridView);
        until(() -> grid.getAdapter().getCount() == 2);
        // Position 0 is the camera cell; a plain item click there must start the image-capture
        // intent for a result from the album, not from the editing screen.
        grid.performItemClick(null, 0, 0);
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Plays the camera by writing a grey image to the EXTRA_OUTPUT file, so the crop request
        // that follows must point at exactly this shot.
        String shot = image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 0x808080);
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, new Intent());
        assertTrue(album.isFinishing());
        assertEquals(shot, shadowOf(edit).getNextStartedActivity().getData().getPath());
    }

    /**
     * Counts HxLog lines that begin with the image-upload-success text; the tests use it to tell
     * how many times a file actually went up.
     */
    private long posts() {
        return ShadowLog.getLogsForTag("HxLog").stream().filter(l -> l.msg.startsWith("图片上传成功")).count();
    }

    @Test
    public void pickCropUploadAndSaveTheAvatar() throws Exception {
        pickAndCrop(0xff0000);
        // The upload finishes off the main thread, so until() pumps the looper until the
        // avatar-success toast is the latest.
        until(() -> "头像上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, posts());
        edit.findViewById(R.id.btn_right).performClick();
        await();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        String url = AppContext.getInstance().getLoginUser().getAvator();
        // After saving, the login user's avatar must be a files URL on the test server; reading it
        // back must give the 200-pixel width that image() wrote.
        assertTrue(url, url.startsWith("http://127.0.0.1:" + server.getPort() + "/files/"));
        assertEquals(200, ImageIO.read(new URL(url)).getWidth());
    }

    @Test
    public void theSameFileTwiceIsPostedOnce() throws Exception {
        pickAndCrop(0x00ff00);
        until(() -> posts() == 1);
        ShadowToast.reset();
        // The same colour gives the same crop output as the first pass, so the test expects the
        // success toast again while the post count stays at 1.
        pickAndCrop(0x00ff00);
        assertEquals("头像上传成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, posts());
    }

    @Test
    public void failuresStopWithTheirMessage() throws Exception {
        // No crop output is written, so the third HxLog entry must be the processing-failure
        // message and no toast may show.
        pickAndCrop(0);
        assertEquals("图片处理失败，请重新尝试", ShadowLog.getLogsForTag("HxLog").get(2).msg);
        assertNull(ShadowToast.getTextOfLatestToast());
        // the session is gone: the upload token fails with its error and the screen is freed
        AppContext.getInstance().getSharedPreferences("hao_connect", 0).edit().clear().commit();
        pickAndCrop(0x0000ff);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // A single child under the content view means nothing stayed attached over the layout
        // after the failed upload.
        assertEquals(1, ((ViewGroup) edit.findViewById(android.R.id.content)).getChildCount());
        // With storage unmounted, the avatar tap must stop at the no-storage toast and start no
        // album screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        edit.findViewById(R.id.iv_avator).performClick();
        assertEquals("未检测到存储卡", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }
}
