/*
 * Tests the home tab: the looping banner and its dots, the grid of sections, the latest sign-in
 * tasks, signing and deleting them, and their alarms. member resets the stub server and logs in,
 * signList waits for the home sign-in list, and sign taps whichever sign-in button a row has. flag
 * reads the member's sign state for a task straight from the server. allRecords opens the
 * all-records screen. The alarm tests capture the MediaPlayer the app creates, so they can check
 * how it rings and how it stops.
 */
package com.selvino.aigentuan.fragment;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.common.ui.AutoScrollViewPager;
import com.common.ui.AutoScrollViewPagerAdapter;
import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.selvino.aigentuan.activity.SplashActivity;
import com.selvino.aigentuan.activity.home.AlarmActivity;
import com.selvino.aigentuan.activity.home.QainDaoAllActivity;
import com.selvino.aigentuan.constant.AgtConstant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 我的团 tab: banners, the grid, the latest sign-in tasks; signing and deleting them; their reminders. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    private static MainActivity member() {
        Ui.freshServer();
        return Ui.logIn("13800000002", "123456");
    }

    private static ListView signList(MainActivity main, int count) {
        ListView list = (ListView) Ui.view(main, R.id.lv_mytuan_qiandao);
        // Counts the rows laid out on screen rather than the adapter's items.
        Ui.waitFor(count + " sign-in rows", () -> list.getChildCount() == count);
        return list;
    }

    static void sign(ListView list, int i) {
        View row = Ui.row(list, i);
        View button = row.findViewById(R.id.btn_jihe_qiandao);
        // A row has one of two sign buttons, depending on the kind of task; performClick must find
        // a listener on it.
        assertTrue((button != null ? button : row.findViewById(R.id.btn_suishi_qiandao)).performClick());
        Ui.waitFor("row " + i + " signed", () -> Ui.texts(Ui.row(list, i)).contains("已签到"));
    }

    /** The user's record of sign-in task signId, as the server keeps it. */
    private static String flag(String signId) {
        // Returns the member's flag for the task, or null when the member has no row for it.
        for (Map<String, Object> r : Store.where("sign_users", "sign_id", signId)) {
            if ("2".equals(r.get("user_id"))) return (String) r.get("sign_flag_name");
        }
        return null;
    }

    @Test
    public void homeTabShowsTheBannersTheGridAndTheLatestSignIns() throws Exception {
        MainActivity main = member();
        ViewPager pager = (ViewPager) Ui.view(main, com.common.R.id.Auto_Scroll_vp);
        Ui.waitFor("the banners", () -> pager.getAdapter() != null);
        List<String> banners = new ArrayList<>();
        for (Map<String, Object> b : Store.table("banners")) banners.add((String) b.get("home_pic"));
        List<String> pages = new ArrayList<>();
        for (Object o : ((AutoScrollViewPagerAdapter<?>) pager.getAdapter()).getData()) pages.add(((JSONObject) o).getString("home_pic"));
        // circular: the last banner before the first, the first after the last
        assertEquals(Arrays.asList(banners.get(2), banners.get(0), banners.get(1), banners.get(2), banners.get(0)), pages);
        // the dot lit is the banner's shown: page 0 shows the last banner, page 1 the first
        LinearLayout dots = (LinearLayout) Ui.view(main, com.common.R.id.Auto_Scroll_dots);
        assertEquals(3, dots.getChildCount());
        // On page 0 the third dot is lit, because that page shows the last banner.
        assertTrue(dots.getChildAt(2).isEnabled());
        pager.setCurrentItem(1);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled() || dots.getChildAt(2).isEnabled());

        // The grid shows the section names in the same order as navsortNames.
        assertEquals(Arrays.asList(AgtConstant.navsortNames), Ui.texts(Ui.view(main, R.id.mytuan_gridview)));

        // the group's three tasks, newest first, with the place or the content and 马上签到
        ListView list = signList(main, 3);
        // Newest first: row 0 is task 3, which shows the group leader's name and a place.
        assertTrue(Ui.texts(Ui.row(list, 0)).containsAll(Arrays.asList("王导", "古城南门", "马上签到")));
        assertTrue(Ui.texts(Ui.row(list, 1)).containsAll(Arrays.asList("到达石林景区后请签到", "马上签到")));
        assertTrue(Ui.texts(Ui.row(list, 2)).containsAll(Arrays.asList("酒店大堂", "马上签到")));
    }

    /** Asked for a page past the last banner, the banner stays on the last page and its dot. */
    @Test
    public void bannerAskedPastItsLastPageKeepsTheDotOfThePageShown() {
        MainActivity main = member();
        AutoScrollViewPager banner = (AutoScrollViewPager) Ui.view(main, R.id.mytuan_autoviewPager);
        ViewPager pager = (ViewPager) Ui.view(main, com.common.R.id.Auto_Scroll_vp);
        Ui.waitFor("the banners", () -> pager.getAdapter() != null);
        // Page 5 is past the last index, 4, so the pager stops at page 4, which shows the first
        // banner and lights dot 0.
        banner.setCurrentItem(5, false);
        // five pages: the last one, page 4, shows the first banner again
        assertEquals(4, pager.getCurrentItem());
        LinearLayout dots = (LinearLayout) Ui.view(main, com.common.R.id.Auto_Scroll_dots);
        assertTrue(dots.getChildAt(0).isEnabled());
        assertFalse(dots.getChildAt(1).isEnabled() || dots.getChildAt(2).isEnabled());
    }

    /** The banner stopped before its delay is up stays still; started twice, it scrolls with one thread. */
    @Test
    public void bannerStoppedBeforeItsStartStaysStillAndStartsOnce() {
        MainActivity main = member();
        AutoScrollViewPager banner = (AutoScrollViewPager) Ui.view(main, R.id.mytuan_autoviewPager);
        ViewPager pager = (ViewPager) Ui.view(main, com.common.R.id.Auto_Scroll_vp);
        Ui.waitFor("the banners", () -> pager.getAdapter() != null);
        banner.StopScroll();
        // Five seconds covers the start delay, so a banner that was going to scroll would have
        // started by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(banner.isScrolling());

        // Counted before starting, since scroll threads from earlier banners may still be alive.
        int threads = scrollThreads();
        banner.StartScroll(4000);
        banner.StartScroll(4000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(banner.isScrolling());
        // Two starts add only one live scroll thread.
        assertEquals(threads + 1, scrollThreads());
        // Stops the thread so it does not run past the test.
        banner.StopScroll();
    }

    private static int scrollThreads() {
        int n = 0;
        // Counts live threads carrying the banner's scroll thread name.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("AutoScrollViewPager AutoScroll thread") && t.isAlive()) n++;
        }
        return n;
    }

    @Test
    public void signFromHomeAndFromAllRecordsThenDeleteOneOrSeveral() {
        MainActivity main = member();
        ListView home = signList(main, 3);
        sign(home, 0);
        // Row 0 is task 3, the newest, so that is the task signed.
        assertEquals("已签到", flag("3"));

        // long-press a signed row: confirm, and it is gone
        Ui.longPressRow(home, 0);
        Ui.confirm("确定删除该签到信息？");
        Ui.toast("删除成功");
        signList(main, 2);
        // Deleting keeps the server row and only marks it 已删除.
        assertEquals("已删除", flag("3"));

        Ui.click(main, R.id.rl_more_qd);
        QainDaoAllActivity all = Ui.next(main, QainDaoAllActivity.class);
        ListView records = (ListView) Ui.view(all, R.id.lv_all_qd);
        // Task 3 is deleted, so two records remain, newest first: task 2, then task 1.
        Ui.waitFor("two records", () -> records.getChildCount() == 2);
        Ui.click(all, R.id.tv_title_edit);
        Ui.click(all, R.id.btn_sign_delete);
        // In edit mode, delete with nothing selected only shows a toast.
        Ui.toast("没有选中的签到记录");
        assertTrue(Ui.row(records, 0).performClick());
        // An unsigned record cannot be selected for deletion.
        Ui.toast("你还没有签到，不能删除该条信息");
        Ui.click(all, R.id.tv_title_edit);

        // Edit mode is left first so the rows' sign buttons can be tapped.
        sign(records, 0);
        sign(records, 1);
        Ui.click(all, R.id.tv_title_edit);
        // Selecting all records and deleting them marks tasks 1 and 2 deleted and empties the
        // list.
        Ui.click(all, R.id.cb_sign_all);
        Ui.click(all, R.id.btn_sign_delete);
        Ui.toast("删除成功");
        Ui.waitFor("no records", () -> records.getAdapter().getCount() == 0);
        assertEquals(Arrays.asList("已删除", "已删除"), Arrays.asList(flag("1"), flag("2")));
    }

    /** The 签到记录 screen with its three records, the member's. */
    private static QainDaoAllActivity allRecords(MainActivity main) {
        // The home list is waited on first, which ensures the tasks have loaded before the records
        // screen opens.
        signList(main, 3);
        Ui.click(main, R.id.rl_more_qd);
        QainDaoAllActivity all = Ui.next(main, QainDaoAllActivity.class);
        ListView records = (ListView) Ui.view(all, R.id.lv_all_qd);
        Ui.waitFor("three records", () -> records.getChildCount() == 3);
        return all;
    }

    @Test
    public void aSignedRecordShownInAnotherRecordsRowSignsNothing() {
        ListView records = (ListView) Ui.view(allRecords(member()), R.id.lv_all_qd);
        sign(records, 0);
        // the row of the third record (unsigned, same kind) is reused for the first, now signed
        View reused = records.getAdapter().getView(0, Ui.row(records, 2), records);
        reused.findViewById(R.id.btn_jihe_qiandao).performClick();
        Ui.settle(300);
        // Tapping the reused row's button must not sign task 1.
        assertEquals("未签到", flag("1"));
    }

    @Test
    public void aRowTappedAfterEditingIsNotSelected() {
        QainDaoAllActivity all = allRecords(member());
        ListView records = (ListView) Ui.view(all, R.id.lv_all_qd);
        sign(records, 0);
        Ui.click(all, R.id.tv_title_edit);
        // Entering and leaving edit mode, then tapping a row outside it, must leave no selection
        // behind.
        Ui.click(all, R.id.tv_title_edit);
        Ui.row(records, 0).performClick();
        Ui.click(all, R.id.tv_title_edit);
        // Back in edit mode, the row is unchecked and delete finds nothing selected.
        assertFalse(((CheckBox) Ui.row(records, 0).findViewById(R.id.cb_sign)).isChecked());
        Ui.click(all, R.id.btn_sign_delete);
        Ui.toast("没有选中的签到记录");
    }

    @Test
    public void eachTaskSchedulesItsOwnAlarmWhichRingsUntilConfirmed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MediaPlayer[] ringing = new MediaPlayer[1];
        // Lets ShadowMediaPlayer accept any source, and the create listener keeps the player the
        // alarm screen makes.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ringing[0] = player);
        MainActivity main = member();
        signList(main, 3);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<Long> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms.getScheduledAlarms()) times.add(a.triggerAtTime);
        List<Long> reminders = new ArrayList<>();
        for (Map<String, Object> s : Store.table("signs")) {
            // Parses each task's remind_time so it can be compared with the alarms' trigger times.
            reminders.add(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) s.get("remind_time")).getTime());
        }
        times.sort(null);
        reminders.sort(null);
        // Both lists are sorted, so each task must have exactly one alarm at its own time, in any
        // order.
        assertEquals(reminders, times);

        // Fires the earliest alarm's PendingIntent as the alarm manager would.
        alarms.getNextScheduledAlarm().operation.send();
        Ui.settle(50);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), started.getComponent().getClassName());
        AlarmActivity alarm = Ui.launch(AlarmActivity.class, started);
        Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(ringing[0]).getState());
        // The alarm loops its sound and vibrates until the user confirms.
        assertTrue(ringing[0].isLooping());
        assertTrue(shadowOf(vibrator).isVibrating());

        // Confirming stops the sound and the vibration, finishes the alarm screen and opens the
        // splash screen.
        Ui.confirm("请注意，签到时间到了！");
        Ui.waitFor("the ringing to stop", () -> shadowOf(ringing[0]).getState() == ShadowMediaPlayer.State.STOPPED);
        assertTrue(shadowOf(vibrator).isCancelled());
        assertTrue(alarm.isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(alarm).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAlarmDismissedWithBackStopsRinging() {
        MediaPlayer[] ringing = new MediaPlayer[1];
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> ringing[0] = player);
        // The alarm screen is set up directly, without a task or a login.
        ActivityController<AlarmActivity> alarm = Robolectric.buildActivity(AlarmActivity.class).setup();
        // Dismissing the dialog with back must finish the screen, just as confirming does.
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alarm.get().isFinishing());
        // Taking the screen through to destroy must leave the player in END, which means it was
        // released.
        alarm.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(ringing[0]).getState());
    }
}
