/*
 * Runs AppActivity under Robolectric and checks the agreement dialog it opens on start, the
 * reminder dialog that disagreeing brings up, what agreeing does with and without an account, and
 * the back key. Each test clears the ChudianSDK account first, so sign-in fails unless the test
 * names one. Tests chain taps through successive dialogs with the tap helper, which always acts on
 * the newest dialog.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.text.SpannableString;
import android.widget.TextView;

import com.bbbtgo.supersdk.common.model.ChudianSDK;
import com.hlacg.ahcs.R;
import com.weltania.android.core.CoreController;
import com.weltania.android.ui.BRUIFloating;

import org.cocos2dx.cpp.xieyi.FXAlertDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    @Before
    public void start() {
        // ChudianSDK keeps the account in static fields, so without this reset an account named by
        // one test would let login succeed in every later test.
        ChudianSDK.setAccount(null, null);
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    @After
    public void takeTheBallAway() {
        // BRUIFloating is a shared instance, so a ball left attached would break the null-parent
        // check of the no-account test, depending on test order.
        CoreController.getInstance().setFloatingVisible(false);
    }

    private static String text(Dialog dialog, int id) {
        // Fails with a ClassCastException or NullPointerException if the id is not a TextView in
        // that dialog.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Taps a button of the dialog on screen and gives back that dialog. */
    private static Dialog tap(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Lets the posted main-thread work run, such as the dismiss and the opening of any next
        // dialog, before the dialog is checked as closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
        return dialog;
    }

    @Test
    public void dialogReportsEachButtonAndClosesAndTheReminderHasItsLabels() {
        List<Boolean> results = new ArrayList<>();
        // The ok button is tapped first, so the listener must see true and then false.
        for (int button : new int[]{R.id.fx_btn_realname_ok, R.id.fx_btn_realname_next}) {
            FXAlertDialog dialog = new FXAlertDialog(activity, new SpannableString("text"), false);
            dialog.setListener(results::add);
            dialog.show();
            // Joined with single spaces, so one comparison checks the title, the given body text
            // and both button labels.
            assertEquals("温馨提示 text 取消授权 我再想想", text(dialog, R.id.fx_id_real_tip) + " "
                    + text(dialog, R.id.fx_tv_new_rule) + " " + text(dialog, R.id.fx_btn_realname_next) + " "
                    + text(dialog, R.id.fx_btn_realname_ok));
            tap(button);
        }
        assertEquals(List.of(true, false), results);
    }

    @Test
    public void agreeSignsTheNamedAccountInAndShowsTheBall() {
        ChudianSDK.setAccount("player1", "token1");
        tap(R.id.fx_btn_realname_ok);
        assertNotNull(BRUIFloating.getInstance().getParent());
    }

    @Test
    public void agreeWithNoAccountToastsTheLoginFailure() {
        tap(R.id.fx_btn_realname_ok);
        // This is the message ChudianSDK.login passes to onLoginFailed while no uid is set.
        assertEquals("请先登录账号", ShadowToast.getTextOfLatestToast());
        assertNull(BRUIFloating.getInstance().getParent());
    }

    @Test
    public void disagreeRemindsThenThinkAgainAsksAgainAndCancelFinishes() {
        // The steps are disagree, then think again on the reminder, which reopens the agreement
        // dialog, then disagree again and cancel on the second reminder.
        tap(R.id.fx_btn_realname_next);
        assertEquals("温馨提示", text(ShadowDialog.getLatestDialog(), R.id.fx_id_real_tip));
        tap(R.id.fx_btn_realname_ok);
        assertEquals("用户协议与隐私政策", text(ShadowDialog.getLatestDialog(), R.id.fx_id_real_tip));
        tap(R.id.fx_btn_realname_next);
        tap(R.id.fx_btn_realname_next);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFinishesThroughTheChannelsExit() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // ChudianSDK logs exit as "exit " followed by the activity and role, so matching the
        // prefix is enough.
        assertTrue(ShadowLog.getLogsForTag("ChudianSDK").stream().anyMatch(item -> item.msg.startsWith("exit ")));
    }
}
