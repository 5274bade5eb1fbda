/*
 * Exercises the SDK's dialogs on a plain Robolectric activity, finding their views by resource
 * name and recording callbacks in calls. The first test covers the loading dialog replacing
 * itself, QuickDialog defaults and listeners, and VerifyDialog clearing its static field after
 * confirming. The second shows that notice and tips dialogs go through DialogManager: only one
 * shows at a time, waiting ones are ordered by priority, dismissByUuid closes the shown one or
 * drops a queued one, and an empty notice never shows.
 */
package com.dornenex.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dornenex.sdk.utils.dialog.DialogManager;
import com.dornenex.sdk.utils.dialog.LoadDialog;
import com.dornenex.sdk.utils.dialog.NoticeDialog;
import com.dornenex.sdk.utils.dialog.QuickDialog;
import com.dornenex.sdk.utils.dialog.UserTipsDialog;
import com.dornenex.sdk.utils.dialog.VerifyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit builds a new test instance, and so a new activity, for each test method.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();

    private static TextView view(AlertDialog dialog, String id) {
        return dialog.findViewById(CPResourceUtil.getId(id));
    }

    private static void click(AlertDialog dialog, String id) {
        view(dialog, id).performClick();
        // Idling the main looper runs whatever the click posted, such as a dismissal or showing
        // the next queued dialog, before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadQuickAndVerifyDialogs() {
        LoadDialog.loadingStart(activity, "加载中");
        AlertDialog first = LoadDialog.dialog;
        assertEquals("加载中", view(first, "tv1").getText().toString());
        // A second start hides the first dialog and replaces the static reference.
        LoadDialog.loadingStart(activity, "登录中");
        assertFalse(first.isShowing());
        assertTrue(LoadDialog.dialog.isShowing());
        LoadDialog.dismissLoadingDialog();
        // Dismissing clears the static field.
        assertNull(LoadDialog.dialog);

        // Without a title the title view is hidden, and the buttons fall back to 取消 and 确定.
        QuickDialog plain = new QuickDialog.Builder().setContent("内容").build(activity);
        plain.show();
        AlertDialog shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, view(shown, "title").getVisibility());
        assertEquals("取消", view(shown, "tv2").getText().toString());
        assertEquals("确定", view(shown, "tv3").getText().toString());
        // With no sure listener, the confirm button just closes the dialog.
        click(shown, "tv3");
        assertFalse(shown.isShowing());

        // A title makes the title view visible.
        new QuickDialog.Builder().setTitle("提示").setLeftText("退出").setSureListener(d -> calls.add("sure"))
                .setCancleListener(d -> calls.add("cancel")).build(activity).show();
        shown = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, view(shown, "title").getVisibility());
        // With listeners set, the buttons call them in click order and the dialog stays open, so
        // the test closes it itself.
        click(shown, "tv3");
        click(shown, "tv2");
        assertEquals(List.of("sure", "cancel"), calls);
        assertTrue(shown.isShowing());
        shown.dismiss();

        // Confirming runs the callback, closes the dialog and nulls VerifyDialog.dialog; index 2
        // in calls comes after sure and cancel.
        VerifyDialog.showPactDialog(activity, () -> calls.add("verify"));
        AlertDialog verify = VerifyDialog.dialog;
        assertTrue(verify.isShowing());
        click(verify, "tv3");
        assertFalse(verify.isShowing());
        assertNull(VerifyDialog.dialog);
        assertEquals("verify", calls.get(2));
    }

    @Test
    public void noticeAndTipsQueuedByPriorityOneAtATime() {
        // Empty content shows no dialog, and the callback never runs.
        NoticeDialog.showPactDialog(activity, "", () -> calls.add("empty"));
        assertNull(ShadowDialog.getLatestDialog());

        NoticeDialog.showPactDialog(activity, "公告一", () -> calls.add("notice1"));
        AlertDialog notice1 = NoticeDialog.dialog;
        assertTrue(notice1.isShowing());
        // The tips arrive while notice one is showing, so they wait.
        UserTipsDialog.showPactDialog(activity, "http://127.0.0.1/tips", () -> calls.add("tips"));
        AlertDialog tips = UserTipsDialog.dialog;
        // A second notice builds a new dialog, which is also held back.
        NoticeDialog.showPactDialog(activity, "公告二", () -> calls.add("notice2"));
        AlertDialog notice2 = NoticeDialog.dialog;
        assertNotSame(notice1, notice2);
        assertFalse(tips.isShowing());
        assertFalse(notice2.isShowing());

        // the notice (6) goes before the tips (5) that were queued first
        click(notice1, "tv3");
        // Confirming notice one runs its callback and shows the waiting notice, not the tips that
        // were queued earlier.
        assertFalse(notice1.isShowing());
        assertTrue(notice2.isShowing());
        assertFalse(tips.isShowing());

        // Dismissing by uuid closes the shown notice without running its callback, and the tips,
        // next in line, appear once the looper runs.
        DialogManager.getInstance().dismissByUuid("NoticeDialog");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice2.isShowing());
        assertTrue(tips.isShowing());

        // a queued one is taken out by its uuid; the shown one stays
        NoticeDialog.showPactDialog(activity, "公告三", () -> calls.add("notice3"));
        AlertDialog notice3 = NoticeDialog.dialog;
        // Notice three waits behind the tips; this removes it from the queue and leaves the tips
        // showing.
        DialogManager.getInstance().dismissByUuid("NoticeDialog");
        assertTrue(tips.isShowing());

        click(tips, "tv3");
        assertFalse(tips.isShowing());
        // Notice three never shows, and only the two confirmed dialogs ran their callbacks.
        assertFalse(notice3.isShowing());
        assertEquals(List.of("notice1", "tips"), calls);

        // the queue is free again: the next one shows at once
        NoticeDialog.showPactDialog(activity, "公告四", () -> calls.add("notice4"));
        // With nothing showing or queued, a new notice appears without waiting.
        assertTrue(NoticeDialog.dialog.isShowing());
        click(NoticeDialog.dialog, "tv3");
        assertEquals("notice4", calls.get(2));
    }
}
