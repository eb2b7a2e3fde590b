/*
 * Covers the team photo wall: posts listed per sender, deleting one's own post by long press, and
 * building a new post from a picked picture and a camera picture. It also covers one post's detail
 * screen, with zoom, report and download. The helpers reset the server, log in, open the second
 * tile of the home grid and wait for the expected rows. Row 0 of the list is a header, so n posts
 * give n + 1 children. Results are checked against the beauty_photos and reports tables and
 * against the bytes and files that end up on storage.
 */
package com.selvino.aigentuan.activity.home;

import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.base.ZoomImagePageActivity;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Map;

import stubserver.Store;
import uk.co.senab.photoview.PhotoView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team photos: the posts, deleting my own, uploading new ones, and one post: zoom, download, report. */
@RunWith(RobolectricTestRunner.class)
public class TeamPhotoTest {

    /**
     * Waits for the header plus the given number of post rows; for example, 2 posts give 3
     * children.
     */
    private static TeamPhotoActivity teamPhotos(String account, int posts) {
        Ui.freshServer();
        TeamPhotoActivity photos = Ui.tapGrid(Ui.logIn(account, "123456"), 1, TeamPhotoActivity.class);
        ListView list = (ListView) Ui.view(photos, R.id.lv_team_photo);
        Ui.waitFor(posts + " posts", () -> list.getChildCount() == posts + 1);
        return photos;
    }

    /** How large the picture is drawn. */
    private static float scale(ImageView picture) {
        // Reads the picture's scale from the X scale entry of its 3x3 image matrix. Zooming
        // changes this value, so comparing two readings tells whether the picture was zoomed.
        float[] m = new float[9];
        picture.getImageMatrix().getValues(m);
        return m[Matrix.MSCALE_X];
    }

    @Test
    public void postsListedAndMyOwnDeleted() {
        TeamPhotoActivity photos = teamPhotos("13800000001", 2);
        ListView list = (ListView) Ui.view(photos, R.id.lv_team_photo);
        // Row 1 holds the guide's post with a single picture, and row 2 holds a post with three.
        assertTrue(Ui.texts(Ui.row(list, 1)).containsAll(Arrays.asList("王导", "2026-12-03")));
        assertEquals(1, ((GridView) Ui.row(list, 1).findViewById(R.id.gv_team_photo)).getAdapter().getCount());
        assertEquals(3, ((GridView) Ui.row(list, 2).findViewById(R.id.gv_team_photo)).getAdapter().getCount());

        // The guide long-presses his own post and confirms. The list shrinks to the header plus
        // one row, and beauty_photos loses the row with id 2.
        Ui.longPressRow(list, 1);
        Ui.confirm("确定删除该相册吗？");
        Ui.toast("删除成功");
        Ui.waitFor("one post left", () -> list.getChildCount() == 2);
        assertNull(Store.find("beauty_photos", "id", "2"));
    }

    @Test
    public void picturesPickedAndTakenAreUploadedAsANewPost() throws Exception {
        // The selector needs mounted external storage and a picture file in the public Pictures
        // folder. The file's bytes are kept to compare with what the server serves later.
        Ui.mountSdCard();
        Ui.picture();
        byte[] png = Files.readAllBytes(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "picture.png").toPath());
        TeamPhotoActivity photos = teamPhotos("13800000002", 2);
        Ui.click(photos, R.id.tv_title_upload_pic);
        TeamPhotoUploadActivity upload = Ui.next(photos, TeamPhotoUploadActivity.class);
        // Uploading before any picture has been added is refused with a toast.
        Ui.click(upload, R.id.tv_title_upload_pic);
        Ui.toast("请添加图片");
        GridView cells = (GridView) Ui.view(upload, R.id.gv_team_photo);

        // 本地: pick the picture in the selector
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        // Tapping the first cell opens a choice dialog. Its local option starts the image
        // selector, where the first item is chosen and confirmed.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_bendi).performClick());
        ImageSelectorActivity selector = Ui.next(upload, ImageSelectorActivity.class);
        Ui.find(selector.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        assertTrue(Ui.find(selector.getWindow().getDecorView(), Button.class).performClick());
        // The selector's result goes back to the upload screen, which uploads the picture. The
        // grid then holds two cells: the picture plus the cell used to add more.
        Ui.result(upload, selector);
        Ui.waitFor("one uploaded", () -> cells.getAdapter().getCount() == 2);

        // 拍照: the camera writes its picture where it is told
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        // The camera option is taken from the second cell, and Ui.takePicture supplies the same
        // PNG bytes as the camera's output.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.tv_pop_cemera).performClick());
        Ui.takePicture(upload, png);
        Ui.waitFor("two uploaded", () -> cells.getAdapter().getCount() == 3);

        Ui.click(upload, R.id.tv_title_upload_pic);
        Ui.toast("上传成功");
        Ui.result(photos, upload);
        ListView list = (ListView) Ui.view(photos, R.id.lv_team_photo);
        Ui.waitFor("the new post", () -> list.getChildCount() == 4);
        assertTrue(Ui.texts(Ui.row(list, 1)).contains("小李"));
        assertEquals(2, ((GridView) Ui.row(list, 1).findViewById(R.id.gv_team_photo)).getAdapter().getCount());
        // The third beauty_photos row is the new post. Its comma-separated URLs must number two,
        // and each must serve back exactly the original PNG bytes.
        String[] urls = ((String) Store.table("beauty_photos").get(2).get("beauty_photo")).split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            try (InputStream in = new URL(url).openStream()) {
                assertArrayEquals(png, in.readAllBytes());
            }
        }
        // another's post cannot be deleted
        Ui.longPressRow(list, 2);
        // Long-pressing another member's post must open no alert dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aPostOpensZoomsDownloadsAndReports() {
        TeamPhotoActivity photos = teamPhotos("13800000002", 2);
        ListView list = (ListView) Ui.view(photos, R.id.lv_team_photo);
        Ui.tapRow(list, 2);
        TeamPhotoDetailActivity post = Ui.next(photos, TeamPhotoDetailActivity.class);
        assertEquals("王导", Ui.text(post, R.id.tv_title_bar_center));
        GridView cells = (GridView) Ui.view(post, R.id.gv_team_photo_detail);
        // Post id 1 has three pictures, so three cells are expected once it has loaded.
        Ui.waitFor("the post's pictures", () -> cells.getChildCount() == 3);
        String[] urls = ((String) Store.find("beauty_photos", "id", "1").get("beauty_photo")).split(",");

        // open the second picture and zoom it with a double tap
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        ZoomImagePageActivity zoom = Ui.next(post, ZoomImagePageActivity.class);
        assertEquals("2/3", Ui.text(zoom, R.id.viewpager_textview));
        ViewPager pager = (ViewPager) Ui.view(zoom, R.id.view_pager);
        // The pager child whose left edge equals the pager's scroll offset is the page on screen,
        // and its zoom view is the picture shown.
        PhotoView picture = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) picture = (PhotoView) pager.getChildAt(i).findViewById(R.id.zoom_view);
        }
        // Copied into a final local so the lambdas below can use it.
        PhotoView shown = picture;
        Ui.waitFor("the picture", () -> shown.getDrawable() instanceof BitmapDrawable);
        float before = scale(shown);
        long t = SystemClock.uptimeMillis();
        // Sends a double tap at (50,50): down at t, up at t+10, down at t+80 and up at t+90. The
        // down time is t for the first tap and t+80 for the second, so the events read as two
        // separate taps 80 ms apart.
        for (long at : new long[]{t, t + 10, t + 80, t + 90}) {
            int action = at == t || at == t + 80 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_UP;
            shown.dispatchTouchEvent(MotionEvent.obtain(at < t + 80 ? t : t + 80, at, action, 50, 50, 0));
        }
        // The zoom animates, so each poll advances the main looper by 20 ms until the scale
        // differs from the earlier reading.
        Ui.waitFor("zoomed", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return scale(shown) != before;
        });

        // a long press reports the picture
        t = SystemClock.uptimeMillis();
        // A down event with no up, followed by a second of idle time, acts as a long press and
        // brings up the report confirmation.
        shown.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Ui.confirm("确定要举报这图片吗");
        Ui.result(post, zoom);
        Ui.toast("举报成功");
        Map<String, Object> kept = Store.table("reports").get(0);
        // The report row must hold the reporting user's id, the post id and the URL at index 1,
        // which is the picture opened and zoomed above.
        assertEquals(Arrays.asList("2", "1", urls[1]), Arrays.asList(kept.get("report_user_id"), kept.get("id"), kept.get("been_report_photo")));

        // 下载 chooses, 下载 again fetches the chosen pictures into Download
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Counts the files already in Download, if the folder exists, so the check below needs
        // exactly two new files.
        int files = downloads.exists() ? downloads.list().length : 0;
        // The first tap switches to choosing, cells 0 and 2 are chosen, and the second tap
        // downloads them.
        Ui.click(post, R.id.tv_title_dowmload);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        cells.performItemClick(cells.getChildAt(2), 2, 2);
        Ui.click(post, R.id.tv_title_dowmload);
        Ui.toast("下载成功，图片保存在/Download/ 文件夹");
        assertEquals(files + 2, downloads.list().length);

        // afterwards a tap opens a picture again
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        // Download mode has ended, so a tap opens the zoom screen again instead of choosing.
        Ui.next(post, ZoomImagePageActivity.class);
    }

    /** The member's team photos, where the guide's newer post (row 1) has these pictures. */
    private static TeamPhotoActivity guidesPostWith(String pictures) {
        Ui.freshServer();
        // Overwrites post 2's beauty_photo field before logging in, so the list loads the changed
        // value. Passing null gives a post without pictures.
        Store.find("beauty_photos", "id", "2").put("beauty_photo", pictures);
        TeamPhotoActivity photos = Ui.tapGrid(Ui.logIn("13800000002", "123456"), 1, TeamPhotoActivity.class);
        ListView list = (ListView) Ui.view(photos, R.id.lv_team_photo);
        Ui.waitFor("2 posts", () -> list.getChildCount() == 3);
        return photos;
    }

    @Test
    public void aPostWithoutPicturesShownInAnothersRowShowsNone() {
        ListView list = (ListView) Ui.view(guidesPostWith(null), R.id.lv_team_photo);
        // the row of the post with three pictures is reused for the one without
        View reused = list.getAdapter().getView(1, Ui.row(list, 2), list);
        ListAdapter cells = ((GridView) reused.findViewById(R.id.gv_team_photo)).getAdapter();
        assertEquals(0, cells == null ? 0 : cells.getCount());
    }

    @Test
    public void aPostWithoutPicturesHasNothingToDownload() {
        TeamPhotoActivity photos = guidesPostWith(null);
        Ui.tapRow((ListView) Ui.view(photos, R.id.lv_team_photo), 1);
        TeamPhotoDetailActivity post = Ui.next(photos, TeamPhotoDetailActivity.class);
        Ui.click(post, R.id.tv_title_dowmload);
        // With no pictures in the post, tapping download leaves the detail grid empty.
        assertEquals(0, ((GridView) Ui.view(post, R.id.gv_team_photo_detail)).getChildCount());
    }

    @Test
    public void aPictureThatCannotBeFetchedIsToldAsNotDownloaded() {
        // The server is reset first so post 2's current beauty_photo can be read. Appending
        // .missing to it gives a URL that cannot be fetched.
        Ui.freshServer();
        TeamPhotoActivity photos = guidesPostWith(Store.find("beauty_photos", "id", "2").get("beauty_photo") + ".missing");
        ListView list = (ListView) Ui.view(photos, R.id.lv_team_photo);
        Ui.tapRow(list, 1);
        TeamPhotoDetailActivity post = Ui.next(photos, TeamPhotoDetailActivity.class);
        GridView cells = (GridView) Ui.view(post, R.id.gv_team_photo_detail);
        Ui.waitFor("the post's picture", () -> cells.getChildCount() == 1);
        Ui.click(post, R.id.tv_title_dowmload);
        cells.performItemClick(cells.getChildAt(0), 0, 0);
        Ui.click(post, R.id.tv_title_dowmload);
        // Fetching that picture fails, so the download must report failure with a toast.
        Ui.toast("下载失败");
    }
}
