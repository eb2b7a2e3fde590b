package com.common.base;

import com.common.until.DateUtils;
import com.common.until.HttpHelperTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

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

    /** A screen class that only this test opens. */
    public static class Screen extends HttpHelperTest.Probe {
    }
}
