package com.zenrotor.huounion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.zenrotor.h5app.R;
import com.zenrotor.huounion.sdk.domain.pojo.UserDb;
import com.zenrotor.huounion.sdk.local.file.UncaughtExceptionFile;
import com.zenrotor.huounion.sdk.user.database.UserDbManager;
import com.zenrotor.huounion.sdk.user.db.HuoUnionUserDao;
import com.zenrotor.huounion.sdk.util.DisplayUtils;
import com.zenrotor.huounion.sdk.util.JsonHolder;
import com.zenrotor.huounion.sdk.view.PrivacyPolicyDialog;
import com.zenrotor.huounion.sdk.view.WebViewDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HuoUnionLocalTest {

    @Test
    public void privacyLinksOpenWebViewDialogOncePerSecond() {
        RuntimeEnvironment.setQualifiers("+land");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Constants.USER_THIRD_PLATFORM_URL = "http://127.0.0.1:8866/third.html";
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(activity, null);
        dialog.show();
        TextView content = dialog.findViewById(R.id.huounion_privacy_tv_content);
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(3, links.length);
        assertTrue(text.toString().endsWith("《隐私政策》及《第三方共享清单》"));

        links[1].onClick(content);
        Dialog web = ShadowDialog.getLatestDialog();
        assertTrue(web instanceof WebViewDialog);
        assertEquals("隐私政策", ((TextView) web.findViewById(R.id.huounion_web_tv_title)).getText().toString());
        WebView webView = web.findViewById(R.id.huounion_web_view);
        assertEquals(Constants.USER_POLICY_URL, shadowOf(webView).getLastLoadedUrl());
        // on a wide screen the page takes half the height, leaving room for the title and button
        assertEquals(DisplayUtils.getScreenHeight() / 2, webView.getLayoutParams().height);
        // a second tap within 1000 ms opens nothing
        links[0].onClick(content);
        assertSame(web, ShadowDialog.getLatestDialog());
        web.findViewById(R.id.huounion_web_tv_confirm).performClick();
        assertFalse(web.isShowing());

        // without a third-party url the text ends at 《隐私政策》 with two links
        Constants.USER_THIRD_PLATFORM_URL = "";
        PrivacyPolicyDialog plain = new PrivacyPolicyDialog(activity, null);
        plain.show();
        Spanned plainText = (Spanned) ((TextView) plain.findViewById(R.id.huounion_privacy_tv_content)).getText();
        assertTrue(plainText.toString().endsWith("和《隐私政策》"));
        assertEquals(2, plainText.getSpans(0, plainText.length(), ClickableSpan.class).length);
    }

    @Test
    public void userStoresSaveUpdateReadLatestAndDelete() {
        UserDbManager manager = UserDbManager.getInstance();
        assertNull(manager.saveUser(new UserDb("", "nobody", "p", "1")));
        UserDb alice = manager.saveUser(new UserDb("m1", "alice", "p1", "1"));
        manager.saveUser(new UserDb("m2", "bob", "p2", "1"));
        assertEquals("bob", manager.getLatestUser().h_username);
        UserDb changed = manager.saveUser(new UserDb("m1", "alice", "p9", "2"));
        assertEquals(alice._id, changed._id);
        assertEquals("p9", manager.getUserByUsername("alice").h_password);
        assertEquals("bob", manager.getUserBySdkMemId("m2").h_username);
        manager.deleteUser("bob");
        assertNull(manager.getUserBySdkMemId("m2"));
        assertEquals(1, manager.getAllUsers().size());
        // a name saved before under another member id moves to the new one
        assertEquals(alice._id, manager.saveUser(new UserDb("m4", "alice", "p4", "1"))._id);
        assertEquals("m4", manager.getUserByUsername("alice").sdk_mem_id);

        // the dao shares the table
        HuoUnionUserDao dao = HuoUnionUserDao.getInstance();
        assertNull(dao.updateOrInsert(new UserDb(null, "x", "p", "1")));
        UserDb carol = dao.updateOrInsert(new UserDb("m3", "carol", "p3", "1"));
        assertEquals("carol", dao.getUserInfoBySdkMemId("m3").h_username);
        assertEquals("carol", dao.getLatelyUser().h_username);
        assertEquals(alice._id, dao.updateOrInsert(new UserDb("m1", "alice", "p1", "1"))._id);
        assertEquals("m1", dao.getUserInfoByUsername("alice").sdk_mem_id);
        UserDb carol2 = dao.updateOrInsert(new UserDb("m3", null, null, "5"));
        assertEquals(carol._id, carol2._id);
        assertEquals("p3", carol2.h_password);
        assertEquals("5", carol2.ch);
        dao.deleteUserInfo("carol");
        dao.deleteUserInfo("alice");
        assertNull(dao.getLatelyUser());
    }

    @Test
    public void uncaughtExceptionFileAppendsAndEmptyClears() {
        UncaughtExceptionFile file = new UncaughtExceptionFile(RuntimeEnvironment.getApplication());
        assertNull(file.getDataFromFile());
        file.saveFileData("a");
        file.saveFileData("b");
        assertEquals("ab", file.getDataFromFile());
        file.saveFileData("");
        assertEquals("", file.getDataFromFile());
    }

    static class Numbers {
        int i;
        long l = 7;
        float f;
        double d;
        Integer boxed = 1;
    }

    @Test
    public void jsonHolderReadsNumbersAsStringsAndEmpty() {
        Numbers n = JsonHolder.getInstance().fromJson("{\"i\":\"12\",\"l\":\"\",\"f\":\"1.5\",\"d\":2,\"boxed\":\"\"}", Numbers.class);
        assertEquals(12, n.i);
        assertEquals(7, n.l);
        assertEquals(1.5f, n.f, 0);
        assertEquals(2.0, n.d, 0);
        assertNull(n.boxed);
        try {
            JsonHolder.getInstance().fromJson("{\"i\":\"x\"}", Numbers.class);
            fail();
        } catch (JsonSyntaxException expected) {
        }
    }
}
