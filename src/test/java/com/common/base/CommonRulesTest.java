package com.common.base;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.common.R;
import com.common.constant.BaseAction;
import com.common.ui.AutoScrollViewPager;
import com.common.ui.AutoScrollViewPagerAdapter;
import com.common.until.DateUtils;
import com.common.until.HttpHelperTest;
import com.selvino.aigentuan.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules of com.common that the jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class CommonRulesTest {

    /** Server times as the sign-in, message, order and share lists show them; missing or odd ones do not break a row. */
    @Test
    public void serverTimesAreShownInTheListsFormats() {
        assertEquals("21:57", DateUtils.getHourandSecond("2015-09-15 21:57:14"));
        assertEquals("下午 09:57", DateUtils.getSXHourandSecond("2015-09-15 21:57:14"));
        assertEquals("上午 08:05", DateUtils.getSXHourandSecond("2015-09-15 08:05"));
        assertEquals("2015-09-15 21:57", DateUtils.getNoSecondDate("2015-09-15 21:57:14"));
        assertEquals("2015-09-15", DateUtils.getNoTime("2015-09-15 21:57:14"));
        assertEquals("2015.09.15", DateUtils.getYearMouthDayEn("2015-09-15"));
        assertEquals("", DateUtils.getNoSecondDate(null));
        assertEquals("明天", DateUtils.getHourandSecond("明天"));
    }

    /** Signing out finishes the main screen found by its class: the newest live one, none once all are destroyed. */
    @Test
    public void activityManagerFindsTheLiveActivityOfAClass() {
        ActivityController<Screen> first = Robolectric.buildActivity(Screen.class).setup();
        ActivityController<Screen> second = Robolectric.buildActivity(Screen.class).setup();
        BaseActivityManager manager = BaseActivityManager.getAppManager();
        assertSame(second.get(), manager.getActivity(Screen.class));
        second.pause().stop().destroy();
        assertSame(first.get(), manager.getActivity(Screen.class));
        first.pause().stop().destroy();
        assertNull(manager.getActivity(Screen.class));
    }

    /** A tip sent by broadcast shows its message and hands its status to the screen when it is closed. */
    @Test
    public void tipBroadcastHandsItsStatusToTheScreen() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        screen.get().sendBroadcast(new Intent(BaseAction.getAction(screen.get(), BaseAction.ACTION_SHOW_TIP_DIALOG))
                .putExtra("com.jiwa.constantTIP_DIALOG_EXTRA_MSG", "已提交")
                .putExtra("com.jiwa.constantTIP_DIALOG_EXTRA_STATUS", 2));
        shadowOf(Looper.getMainLooper()).idle();
        Ui.confirm("已提交");
        assertEquals(2, screen.get().status);
        screen.pause().stop().destroy();
    }

    /** A banner of two pages without the circular mode lights the dot of the page shown. */
    @Test
    public void bannerOfTwoPagesLightsTheDotOfThePageShown() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        AutoScrollViewPager banner = new AutoScrollViewPager(screen.get());
        banner.setAdapter(pages(banner, 2));
        ViewPager pager = (ViewPager) banner.findViewById(R.id.Auto_Scroll_vp);
        LinearLayout dots = (LinearLayout) banner.findViewById(R.id.Auto_Scroll_dots);
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
        pager.setCurrentItem(0);
        assertTrue(dots.getChildAt(0).isEnabled() && !dots.getChildAt(1).isEnabled());
        screen.pause().stop().destroy();
    }

    /** A banner given fewer pages than it had still lights the dot of the page shown. */
    @Test
    public void bannerGivenFewerPagesLightsTheDotOfThePageShown() {
        ActivityController<Screen> screen = Robolectric.buildActivity(Screen.class).setup();
        AutoScrollViewPager banner = new AutoScrollViewPager(screen.get());
        banner.setAdapter(pages(banner, 3));
        ViewPager pager = (ViewPager) banner.findViewById(R.id.Auto_Scroll_vp);
        pager.setCurrentItem(2);
        banner.setAdapter(pages(banner, 2));
        pager.setCurrentItem(1);
        LinearLayout dots = (LinearLayout) banner.findViewById(R.id.Auto_Scroll_dots);
        assertTrue(dots.getChildAt(1).isEnabled() && !dots.getChildAt(0).isEnabled());
        screen.pause().stop().destroy();
    }

    /** n plain pages for the banner. */
    private static AutoScrollViewPagerAdapter<Object> pages(AutoScrollViewPager banner, int n) {
        return new AutoScrollViewPagerAdapter<Object>(banner, new ArrayList<Object>(Collections.nCopies(n, "page"))) {
            public View myInstantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }

            public void myDestroyItem(ViewGroup container, int position, View page) {
                container.removeView(page);
            }
        };
    }

    /** A screen class that only this test opens; it keeps the status its tip was closed with. */
    public static class Screen extends HttpHelperTest.Probe {
        int status;

        @Override
        protected void DoAfterDialogDismiss(int status) {
            this.status = status;
        }
    }
}
