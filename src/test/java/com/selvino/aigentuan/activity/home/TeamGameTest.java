/*
 * Plays one round of the team game as a member. A chat-server message picks a player and opens the
 * game dialog, a broadcast reopens the dialog for score entry, and a second message opens the
 * results. Scores are written to and read from Store's game_scores table.
 */
package com.selvino.aigentuan.activity.home;

import android.content.Intent;

import com.selvino.aigentuan.R;
import com.selvino.aigentuan.Ui;
import com.selvino.aigentuan.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ChatApi;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job C5: the team game's chosen player, score entry and results. */
@RunWith(RobolectricTestRunner.class)
public class TeamGameTest {

    @Test
    public void chosenScoreAndResults() {
        Ui.freshServer();
        MainActivity main = Ui.logIn("13800000002", "123456");
        // A msg_type 4 message to the group names the chosen player, and the dialog must show that
        // nickname.
        ChatApi.operator("admin", "1500000000001", "", "msg_type", 4, "user_nick", "小李");
        assertEquals("小李", Ui.text(Ui.next(main, TeamGameDialogActivity.class), R.id.tv_dialog_user_name));

        // Broadcasting the action named after the dialog class opens the dialog again, this time
        // for scoring.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.selvino.aigentuan.activity.home.TeamGameDialogActivity"));
        TeamGameDialogActivity entry = Ui.next(main, TeamGameDialogActivity.class);
        Ui.click(entry, R.id.submit_mark);
        Ui.toast("请输入分数");
        Ui.type(entry, R.id.dialog_mark_et, "90");
        Ui.click(entry, R.id.submit_mark);
        Ui.toast("评分成功");
        assertTrue(entry.isFinishing());
        // The score is stored as the integer 90 on this member's row.
        assertEquals(90, Store.find("game_scores", "user_id", "2").get("grade_score"));

        Store.insert("game_scores", "game_id", "1", "user_id", "1", "grade_score", 75); // the host's score, sent from his phone
        // With the host's 75 added, msg_type 5 for game 1 asks for the results. They cover 2
        // scores, a total of 90 + 75 = 165 and an average of 165 / 2 = 82.5.
        ChatApi.operator("admin", "1500000000001", "", "msg_type", 5, "common_id", 1);
        TeamGameDialogActivity results = Ui.next(main, TeamGameDialogActivity.class);
        Ui.waitFor("the results", () -> "2".equals(Ui.text(results, R.id.dialog_game_num)));
        assertEquals("165", Ui.text(results, R.id.dialog_game_total_mark));
        assertEquals("82.5", Ui.text(results, R.id.dialog_game_final_mark));
    }
}
