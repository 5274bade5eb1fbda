/*
 * Drives the user centre end to end: each test logs a player in through SdkTestBase helpers,
 * builds WealActivity, moves between its screens with NavUtils.jumpTo and checks views and server
 * state through server and actions. Screens are awaited with waitScreen and lists with Wait.until,
 * so each step waits for loads before clicking. The tests cover the float ball and notices,
 * password change and phone binding, coin orders and their records, and adding and switching
 * sub-accounts.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.floatview.FloatView;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.dornenex.sdk.pager.login.fragment.small.SmallFragment;
import com.dornenex.sdk.pager.weal.WealActivity;
import com.dornenex.sdk.pager.weal.fragment.ball.BallFragment;
import com.dornenex.sdk.pager.weal.fragment.ball.KyzhWebFragment;
import com.dornenex.sdk.pager.weal.fragment.bindphone.PhoneFragment;
import com.dornenex.sdk.pager.weal.fragment.changepwd.ChangePswFragment;
import com.dornenex.sdk.pager.weal.fragment.notice.NoticeDetailFragment;
import com.dornenex.sdk.pager.weal.fragment.notice.NoticeFragment;
import com.dornenex.sdk.pager.weal.fragment.pay.BuyCoinFragment;
import com.dornenex.sdk.pager.weal.fragment.pay.PayRecordFragment;
import com.dornenex.sdk.pager.weal.fragment.small.AddNumFragment;
import com.dornenex.sdk.pager.weal.fragment.small.ChangeNumFragment;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.SPUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Wait;

/** The user centre (WealActivity) and its screens, opened by NavUtils.jumpTo once a sub-account plays. */
@RunWith(RobolectricTestRunner.class)
public class CentreTest extends SdkTestBase {
    /**
     * Runs init, account and chooseSmall for player01, then builds WealActivity and takes it
     * through setup to the resumed state.
     */
    private Activity centre() {
        init(false);
        account("player01", true);
        chooseSmall();
        return Robolectric.buildActivity(WealActivity.class).setup().get();
    }

    /**
     * The type string doubles as the title; waitScreen holds until the given fragment class is
     * shown, so the returned activity is ready for the next step.
     */
    private static Activity open(Activity a, String type, Class<?> screen) {
        NavUtils.jumpTo(a, new Nav.NavBuilder(type, type).setBack(true).build());
        waitScreen(a, screen);
        return a;
    }

    /**
     * Waits until the container with that view id holds exactly count children, so callers index
     * rows only after the list has loaded.
     */
    private static LinearLayout rows(Activity a, String id, int count) {
        LinearLayout list = a.findViewById(CPResourceUtil.getId(id));
        Wait.until(() -> list.getChildCount() == count);
        return list;
    }

    /** Fills the fields (id, text, ...), clicks button and waits for the toast. */
    private static void send(Activity a, String button, String toast, String... fields) {
        fill(a, button, fields);
        // The latest toast must equal the expected text exactly, so an earlier toast with other
        // text does not end the wait.
        Wait.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void ballOnTheGameOpensTheCentreAndLogoutTakesItOff() {
        // Stores the value account returns as the SP account token and clears SdkConfig.sdkToken
        // before startLogin; the login screen is then expected to show SmallFragment with one row
        // to click.
        init(false);
        SPUtils.setSPAccountToken(account("player01", true));
        SdkConfig.sdkToken = null;
        LFLib.startLogin(result);
        Activity login = loginActivity();
        waitScreen(login, SmallFragment.class);
        rows(login, "ll_small", 1).getChildAt(0).performClick();
        // The login result is taken before the game activity is paused and resumed and its float
        // view clicked.
        result.next();
        gameController.pause().resume();
        FloatView.getView(game).performClick();
        // WealActivity is built from the intent the float view click started on the game activity.
        Activity a = Robolectric.buildActivity(WealActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        waitScreen(a, BallFragment.class);
        Wait.until(() -> "player01".equals(text(a, "tv_name")));
        assertEquals("平台币：0", text(a, "tv_coin"));
        // The nav list must hold seven entries, and the third, index 2, must read 公告.
        TextView notices = (TextView) rows(a, "ll_nav", 7).getChildAt(2);
        assertEquals("公告", notices.getText().toString());
        notices.performClick();
        waitScreen(a, NoticeFragment.class);
        // The second of the two notices, index 1, is opened, and its detail text must begin with
        // 活动期间充值.
        rows(a, "ll_notice", 2).getChildAt(1).performClick();
        waitScreen(a, NoticeDetailFragment.class);
        Wait.until(() -> text(a, "tv_content").startsWith("活动期间充值"));

        // The customer-service nav points at the test server; the web view must load exactly that
        // URL and send ApiUrls.referer as the Referer header.
        String url = server.url() + "/kefu";
        NavUtils.jumpTo(a, new Nav.NavBuilder("客服", "SDK2006").setUrl(url).setBack(true).build());
        waitScreen(a, KyzhWebFragment.class);
        WebView web = a.findViewById(CPResourceUtil.getId("webview"));
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals(ApiUrls.referer, shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));

        // Logging out reports success and leaves the float view with no parent.
        LFLib.logOut(result);
        assertEquals("success", result.next());
        assertNull(FloatView.getView(game).getParent());
    }

    @Test
    public void changePasswordRefusesTheOldOneAndBindPhone() {
        // The wrong old password is refused; the retry fills only et_old_psw, so et_new_psw still
        // holds secret2 from the first attempt.
        Activity a = open(centre(), NavUtils.changePsw, ChangePswFragment.class);
        send(a, "btn_sure", "原密码错误", "et_old_psw", "wrong1", "et_new_psw", "secret2");
        send(a, "btn_sure", "修改成功", "et_old_psw", "secret1");
        // Calls the server API directly to prove the change: the old password now answers with an
        // error string, the new one with a map.
        assertEquals("密码错误", call("sdk_login", Object.class, "user_name", "player01", "password", "secret1"));
        assertTrue(call("sdk_login", Object.class, "user_name", "player01", "password", "secret2") instanceof Map);

        open(a, NavUtils.phoneBind, PhoneFragment.class);
        // Phone binding is tried with a sent code, a wrong code 0, then the code the test server
        // issued for that number.
        send(a, "tv_send_code", "验证码已发送", "et_phone", "13900000000");
        send(a, "btn_bind", "验证码错误", "et_code", "0");
        send(a, "btn_bind", "绑定成功", "et_code", actions.smsCode("13900000000"));
        // A fresh code is requested before the phone login, which uses the code actions holds for
        // that number and must return player01's record.
        call("sdk_sms", Object.class, "phone", "13900000000");
        Map<?, ?> user = call("sdk_phone_login", Map.class, "phone", "13900000000", "code", actions.smsCode("13900000000"));
        assertEquals("player01", user.get("user_name"));
    }

    @Test
    public void coinOrderStaysUnpaidUntilPaid() {
        Activity a = open(centre(), NavUtils.buy, BuyCoinFragment.class);
        // An amount of 0 is refused with a toast; 6 starts a BrowserActivity whose url carries the
        // order id.
        send(a, "btn_buy", "金额错误", "et_money", "0");
        fill(a, "btn_buy", "et_money", "6");
        Wait.until(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent pay = shadowOf(a).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), pay.getComponent().getClassName());
        // The greedy pattern keeps only the text after the last order_id=, so a url ending in
        // order_id=42 gives 42.
        String order = pay.getStringExtra("url").replaceAll(".*order_id=", "");

        open(a, NavUtils.payRecord, PayRecordFragment.class);
        // Before payment the row reads the order, two spaces, ￥6, two spaces and 未支付.
        assertEquals(order + "  ￥6  未支付", ((TextView) rows(a, "ll_record", 1).getChildAt(0)).getText().toString());
        // After actions.markPaid the record screen is reopened, and its row must end in 已支付.
        actions.markPaid(order);
        open(a, NavUtils.payRecord, PayRecordFragment.class);
        Wait.until(() -> ((TextView) rows(a, "ll_record", 1).getChildAt(0)).getText().toString().endsWith("已支付"));
        // Paying 6 leaves a coin balance of 60, returned as the string "60" by sdk_ball.
        assertEquals("60", call("sdk_ball", Map.class).get("coin"));
    }

    @Test
    public void addAndSwitchSubAccountReachTheGame() {
        Activity a = open(centre(), NavUtils.addNum, AddNumFragment.class);
        // Adding a sub-account named 二号 makes the switch list hold two rows, and clicking the
        // second switches to it.
        send(a, "btn_add", "添加成功", "et_name", "二号");
        open(a, NavUtils.switchNum, ChangeNumFragment.class);
        LFLib.setChangeSmallListener(result);
        rows(a, "ll_small", 2).getChildAt(1).performClick();
        // The id reported to the game must be the one the server bound to the new token, that
        // token becomes SdkConfig.sdkToken, and the centre finishes.
        String id = result.next();
        assertEquals(id, server.channelUsers.get(result.token));
        assertEquals(result.token, SdkConfig.sdkToken);
        assertTrue(a.isFinishing());

        // From the login screen, tv_change_account reports success through result, clears
        // SdkConfig.sdkToken and finishes the login activity.
        LFLib.setChangeAmountListener(result);
        LFLib.startLogin(result);
        Activity b = open(loginActivity(), NavUtils.switchNum, ChangeNumFragment.class);
        click(b, "tv_change_account");
        assertEquals("success", result.next());
        assertNull(SdkConfig.sdkToken);
        assertTrue(b.isFinishing());
    }
}
