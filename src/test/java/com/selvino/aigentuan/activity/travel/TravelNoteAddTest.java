/*
 * Tests writing a new note and publishing it. addPage opens the template screen from the note
 * editor, picks one of seven templates from TEMPLATES and uploads a picture into each of its
 * slots. publish taps the publish action and then the public or private choice. pick stops one
 * step short of an upload's answer, so a test can act while that upload is still pending. Every
 * test resets the server and logs in through TravelNotesTest.member, then checks toasts, the
 * editor's list and the rows stored on the server.
 */
package com.selvino.aigentuan.activity.travel;

import android.app.Dialog;
import android.widget.GridView;
import android.widget.ListView;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;
import com.yongchun.library.view.ImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** T3: writing a note (TravelNoteAddActivity with TravelAddModuleActivity) and publishing it. */
@RunWith(RobolectricTestRunner.class)
public class TravelNoteAddTest {

    /** The radio button and picture slots of templates 1-7. */
    static final int[][] TEMPLATES = {
            {R.id.rb_travel_module_one, R.id.iv_module_one},
            {R.id.rb_travel_module_two, R.id.iv_module_two_one, R.id.iv_module_two_two},
            {R.id.rb_travel_module_three, R.id.iv_module_three_1, R.id.iv_module_three_2},
            {R.id.rb_travel_module_four, R.id.iv_module_four_1, R.id.iv_module_four_2, R.id.iv_module_four_3},
            {R.id.rb_travel_module_five, R.id.iv_module_five_1, R.id.iv_module_five_2, R.id.iv_module_five_3, R.id.iv_module_five_4},
            {R.id.rb_travel_module_six, R.id.iv_module_six_1, R.id.iv_module_six_2, R.id.iv_module_six_3},
            {R.id.rb_travel_module_seven, R.id.iv_module_seven_1, R.id.iv_module_seven_2}};

    /** Taps 发布 and then 公开游记 or 私密游记 in the chooser. */
    static void publish(TravelNoteAddActivity add, int choice) {
        Ui.click(add, R.id.tv_title_fabu);
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.findViewById(choice).performClick());
    }

    /** Adds a page of the template (0-6) with a picture in each slot. */
    static void addPage(TravelNoteAddActivity add, int template) {
        Ui.click(add, R.id.btn_travel_add_content);
        TravelAddModuleActivity module = Ui.next(add, TravelAddModuleActivity.class);
        Ui.check(module, TEMPLATES[template][0]);
        // Index 0 of each row is the radio button, so the slots start at 1.
        for (int i = 1; i < TEMPLATES[template].length; i++) Ui.uploadPicture(module, TEMPLATES[template][i]);
        Ui.click(module, R.id.btn_travel_add_content);
        Ui.result(add, module);
    }

    @Test
    public void writeAndPublishNotes() {
        Ui.picture();
        MainActivity main = TravelNotesTest.member();
        Ui.check(main, R.id.rb_youji);
        Ui.click(main, R.id.ib_add_youji);
        TravelNoteAddActivity add = Ui.next(main, TravelNoteAddActivity.class);
        // Publishing with no title is refused with 请输入行程名, and with no pages with 请添加图片.
        publish(add, R.id.tv_pop_cemera);
        Ui.toast("请输入行程名");
        Ui.type(add, R.id.et_travel_add_content, "泸沽湖三日");
        publish(add, R.id.tv_pop_cemera);
        Ui.toast("请添加图片");
        // One page of each template, so the note carries 1+2+2+3+4+3+2 = 17 pictures.
        for (int t = 0; t < 7; t++) addPage(add, t);
        assertEquals(7, ((ListView) Ui.view(add, R.id.lv_travel_add_content)).getAdapter().getCount());
        publish(add, R.id.tv_pop_cemera);
        Ui.toast("发布成功");
        assertTrue(add.isFinishing());

        Ui.click(main, R.id.ib_add_youji);
        add = Ui.next(main, TravelNoteAddActivity.class);
        Ui.type(add, R.id.et_travel_add_content, "一个人的夜晚");
        addPage(add, 0);
        // tv_pop_bendi is the private choice: the stored travel_release_flag is "1" for this note
        // and "2" for the public one.
        publish(add, R.id.tv_pop_bendi);
        Ui.toast("发布成功");

        Map<String, Object> open = Store.find("travels", "travel_name", "泸沽湖三日");
        assertEquals("2", open.get("travel_release_flag"));
        List<Map<String, Object>> pages = Store.where("travel_descs", "travel_id", open.get("travel_id"));
        // The number of slots in each template, which is how many photos its page stores.
        int[] photos = {1, 2, 2, 3, 4, 3, 2};
        for (int t = 0; t < 7; t++) {
            assertEquals(String.valueOf(t + 1), pages.get(t).get("travel_model"));
            assertEquals(photos[t], pages.get(t).get("travel_photo").toString().split(",").length);
        }
        assertEquals("1", Store.find("travels", "travel_name", "一个人的夜晚").get("travel_release_flag"));
        Ui.resume(main);
        ListView my = (ListView) Ui.view(main, R.id.lv_youji_my), all = (ListView) Ui.view(main, R.id.lv_youji_all);
        // My list shows header plus the earlier note plus the two new ones, which makes 4 rows.
        // All notes gains only the public note, which makes 3 rows.
        Ui.waitFor("my notes", () -> my.getAdapter().getCount() == 4 && all.getAdapter().getCount() == 3);
        // The newest note comes first: the private one with 1 picture, then the public one with
        // 17.
        assertTrue(Ui.rows(my).get(0).endsWith(" 1张"));
        assertTrue(Ui.rows(my).get(1).endsWith(" 17张"));
        assertTrue(Ui.rows(all).get(0).endsWith(" 17张"));
    }

    /** Taps the picture slot and picks the first picture in the image selector; the upload it starts is not yet answered. */
    static void pick(TravelAddModuleActivity module, int slot) {
        Ui.click(module, slot);
        ImageSelectorActivity selector = Ui.next(module, ImageSelectorActivity.class);
        // Picks the first picture in the selector's grid.
        Ui.find(selector.getWindow().getDecorView(), GridView.class).performItemClick(null, 0, 0);
        Ui.waitFor("a picture picked", selector::isFinishing);
        // Hands the selector's result to the template screen by hand, so the screen starts its
        // upload.
        shadowOf(module).receiveResult(selector.getIntent(), shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
    }

    @Test
    public void aPageWithAnEmptySlot() {
        Ui.picture();
        TravelNotesTest.member();
        TravelNoteAddActivity add = Ui.launch(TravelNoteAddActivity.class);
        Ui.click(add, R.id.btn_travel_add_content);
        TravelAddModuleActivity module = Ui.next(add, TravelAddModuleActivity.class);
        Ui.check(module, R.id.rb_travel_module_two);
        // Only the first of template two's two slots is filled.
        Ui.uploadPicture(module, R.id.iv_module_two_one);
        Ui.click(module, R.id.btn_travel_add_content);
        Ui.result(add, module);
        ListView pages = (ListView) Ui.view(add, R.id.lv_travel_add_content);
        // Nothing was typed, so the page's only text is that stock sentence.
        assertEquals(List.of("一辈子是场修行，短的是旅行，长的是人生。"), Ui.texts(Ui.row(pages, 0)));
    }

    @Test
    public void anotherTemplateWhileAPictureUploads() {
        Ui.picture();
        TravelNotesTest.member();
        TravelAddModuleActivity module = Ui.launch(TravelAddModuleActivity.class);
        Ui.check(module, R.id.rb_travel_module_five);
        pick(module, R.id.iv_module_five_4);
        // The template is switched while the template-five upload is still unanswered.
        Ui.check(module, R.id.rb_travel_module_one);
        Ui.toast("上传成功");
        Ui.click(module, R.id.btn_travel_add_content);
        // The upload still completes, but its picture does not count toward template one, so
        // adding the page asks for a picture.
        Ui.toast("请选择图片");
    }

    @Test
    public void aPictureThatIsNone() throws Exception {
        Ui.notAPicture();
        TravelAddModuleActivity module = Ui.launch(TravelAddModuleActivity.class);
        pick(module, R.id.iv_module_one);
        Ui.toast("图片质量不过关");
    }
}
