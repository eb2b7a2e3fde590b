/*
 * Follows the group itinerary from the first tile of the home grid: the routes list, then one
 * route's spots, then the album opened from a spot's photo. The assertions compare whole lists of
 * texts read from rows and windows, so any added or reordered text on these screens fails them.
 */
package com.selvino.aigentuan.activity.home;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The group itinerary: routes, a route's spots, the spots' album. */
@RunWith(RobolectricTestRunner.class)
public class TeamStrokeTest {

    @Test
    public void routesThenARoutesSpotsThenTheirAlbum() {
        Ui.freshServer();
        TeamStrokeActivity routes = Ui.tapGrid(Ui.logIn("13800000002", "123456"), 0, TeamStrokeActivity.class);
        ListView list = (ListView) Ui.view(routes, R.id.lv_team_stroke);
        // Three children are the header plus the two routes listed below.
        Ui.waitFor("the routes", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("第一天 昆明—石林 2026-12-02", "第二天 大理古城 2026-12-03"), Ui.rows(list));

        // a tap on the list's header opens nothing
        Ui.tapRow(list, 0);
        // Row 0 is the header, so tapping it must start no activity.
        assertNull(shadowOf(routes).getNextStartedActivity());

        Ui.tapRow(list, 1);
        TeamStrokeDetailActivity spots = Ui.next(routes, TeamStrokeDetailActivity.class);
        ListView spotList = (ListView) Ui.view(spots, R.id.lv_stroke_detail);
        Ui.waitFor("the spots", () -> spotList.getChildCount() == 2);
        assertEquals(Arrays.asList("行程详情", "第一天 昆明—石林", "王导", "2026-12-02 08:00", "石林", "2026年12月02日", "九乡溶洞",
                "2026年12月02日"), Ui.texts(spots.getWindow().getDecorView()));
        // The second spot's photo is used, and it must have loaded as a bitmap before it is
        // clicked.
        ImageView photo = (ImageView) Ui.row(spotList, 1).findViewById(R.id.iv_jingdian_img);
        Ui.waitFor("the spot's photo", () -> photo.getDrawable() instanceof BitmapDrawable);

        // the album opens at the spot tapped, with its caption, and pages on
        assertTrue(photo.performClick());
        // Opened from the second spot, the album starts on page 2 of 2 with that spot's caption.
        // Moving to item 0 must show 1/2 and the first spot.
        TeamStrokeAlbumActivity album = Ui.next(spots, TeamStrokeAlbumActivity.class);
        assertEquals(Arrays.asList("2/2", "九乡溶洞"), Ui.texts(album.getWindow().getDecorView()));
        ((ViewPager) Ui.view(album, R.id.view_pager)).setCurrentItem(0);
        assertEquals(Arrays.asList("1/2", "石林"), Ui.texts(album.getWindow().getDecorView()));
    }
}
