/*
 * Covers LFLib's entry points against the test server: init and its config, the privacy dialog and
 * agreement links, role reports, payment, logout and session end, the heartbeat service's timing
 * and error handling, and the in-app browser with URL navigation. Tests set SdkConfig's static
 * fields directly to force states such as a wrong sign key or a stale token, and take callback
 * values one at a time from result.next. The main looper is advanced by hand with idleFor, so
 * scheduled heartbeats run without real waiting.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.PactUtils;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.dialog.PrivacyHintDialog;
import com.dornenex.sdk.utils.service.KyzhService;

import gameserver.SdkActions;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class LFLibTest extends SdkTestBase {
    @Test
    public void initLoadsConfigRefusedOrUnreachable() {
        // A successful init copies tiaoTime from the server into SdkConfig.config.
        assertTrue(init(false));
        assertEquals(actions.tiaoTime, SdkConfig.config.getTiao_time());
        // A wrong signKey makes init fail; the key is restored before the server is stopped, so
        // the last failure comes only from the server being unreachable.
        SdkConfig.signKey = "wrong";
        assertFalse(init(false));
        SdkConfig.signKey = SdkActions.signKey;
        server.stop();
        assertFalse(init(false));
    }

    @Test
    public void privacyHintOnlyWhenOpenAndItsSpansOpenPages() {
        // before the config has loaded, the agreement links open the server's own pages
        SdkConfig.config = null;
        // With config null, the first span of the agreement text opens the base URL's sdk_news
        // page with id 1.
        TextView pact = new TextView(game);
        pact.setText("同意《用户协议》和《隐私政策》");
        PactUtils.setSpan(game, pact);
        ((Spanned) pact.getText()).getSpans(0, pact.length(), ClickableSpan.class)[0].onClick(pact);
        assertEquals(ApiUrls.baseUrl + "?ct=sdk2023&ac=sdk_news&id=1", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        // pactOpen "1" creates the dialog but keeps it hidden, while "2" shows it; dialog is reset
        // to null first so the wait sees a newly created one.
        actions.pactOpen = "1";
        PrivacyHintDialog.dialog = null;
        init(true);
        Wait.until(() -> PrivacyHintDialog.dialog != null);
        assertFalse(PrivacyHintDialog.dialog.isShowing());
        actions.pactOpen = "2";
        init(true);
        Wait.until(() -> PrivacyHintDialog.dialog.isShowing());
        TextView content = PrivacyHintDialog.dialog.findViewById(CPResourceUtil.getId("tvContent"));
        Spanned text = (Spanned) content.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // The three spans, in order, must open the config's xieyi, zhengce and zhiyin URLs.
        String[] urls = {SdkConfig.config.getXieyi(), SdkConfig.config.getZhengce(), SdkConfig.config.getZhiyin()};
        assertEquals(3, spans.length);
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // its own started activity.
        for (int i = 0; i < 3; i++) {
            spans[i].onClick(content);
            assertEquals(urls[i], shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        }
    }

    @Test
    public void roleReportPayLogoutAndSessionEnd() {
        init(false);
        account("player10", true);
        chooseSmall();
        // The role name must reach the server exactly as given.
        LFLib.pushRoleInfo("勇者", "r1", "10", "999", "s1", "一区", result);
        assertEquals("success", result.next());
        assertEquals("勇者", actions.lastRole().get("role_name"));

        // Two rounds of the same purchase: the first order stays unpaid and reports 订单未支付, the
        // second is marked paid and reports its order id.
        for (int paid = 0; paid < 2; paid++) {
            LFLib.startPay(game, "cp1", "s1", "6", "r1", "ext", result);
            Wait.until(() -> shadowOf(game).peekNextStartedActivity() != null);
            String order = Uri.parse(shadowOf(game).getNextStartedActivity().getStringExtra("url")).getQueryParameter("order_id");
            if (paid == 1) actions.markPaid(order);
            // The result is read only after the game activity is paused and resumed.
            gameController.pause().resume();
            assertEquals(paid == 1 ? order : "订单未支付", result.next());
        }

        LFLib.setChangeAmountListener(result);
        Activity browser = Robolectric.buildActivity(BrowserActivity.class, new Intent().putExtra("url", "about:blank")).setup().get();
        // KyzhFinishAllActivity must finish an open BrowserActivity.
        LFLib.KyzhFinishAllActivity();
        assertTrue(browser.isFinishing());
        // Logout clears the in-memory token and sets the stored account token to an empty string;
        // a second logout then fails with 登录已失效，请重新登录.
        LFLib.logOut(result);
        assertEquals("success", result.next());
        assertNull(SdkConfig.sdkToken);
        assertEquals("", SPUtils.getSPAccountToken());
        LFLib.logOut(result);
        assertEquals("登录已失效，请重新登录", result.next());
        // Kyzhlogout with a token set reports success to the change-amount listener set above and
        // clears the token.
        SdkConfig.sdkToken = "t";
        LFLib.Kyzhlogout();
        assertEquals("success", result.next());
        assertNull(SdkConfig.sdkToken);
    }

    @Test
    public void heartbeatCodes() {
        init(false);
        account("player11", true);
        chooseSmall();
        // startCommand(0, 1) starts the heartbeat, whose next main-looper task must be due 30 000
        // ms ahead, give or take 1 000 ms.
        ServiceController<KyzhService> beat = Robolectric.buildService(KyzhService.class).create().startCommand(0, 1);
        Wait.until(() -> shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > 0);
        assertEquals(30_000, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() - SystemClock.uptimeMillis(), 1000);
        // With player11 frozen, the block idles 30 s and then waits on a condition that never
        // holds, so exits must see the process end during that beat.
        actions.freeze("player11", true);
        assertTrue(exits(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            Wait.until(() -> false);
        }));

        LFLib.setChangeAmountListener(result);
        // A stale token makes a new service clear SdkConfig.sdkToken and, after a second, show the
        // 登录已失效，请重新登录 dialog, whose tv3 button reports success.
        SdkConfig.sdkToken = "stale";
        Robolectric.buildService(KyzhService.class).create().startCommand(0, 1);
        Wait.until(() -> SdkConfig.sdkToken == null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView message = ShadowDialog.getLatestDialog().findViewById(CPResourceUtil.getId("tvContent"));
        assertEquals("登录已失效，请重新登录", message.getText().toString());
        ShadowDialog.getLatestDialog().findViewById(CPResourceUtil.getId("tv3")).performClick();
        assertEquals("success", result.next());

        // a failed beat schedules the next one; the fifth in a row ends the session
        server.stop();
        // errorNum is read by reflection and must climb from 1 to 4 across four 30 s steps before
        // the session ends with success and the service stops itself.
        ServiceController<KyzhService> failing = Robolectric.buildService(KyzhService.class).create().startCommand(0, 1);
        for (int i = 1; i <= 4; i++) {
            // n copies i because the lambda needs an effectively final value.
            int n = i;
            Wait.until(() -> ReflectionHelpers.<Integer>getField(failing.get(), "errorNum") == n);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        }
        assertEquals("success", result.next());
        assertTrue(shadowOf(failing.get()).isStoppedBySelf());
    }

    @Test
    public void browserAndUrlNavs() {
        init(false);
        String url = SdkConfig.config.getXieyi();
        // A webPage nav opens BrowserActivity with the title in the second child of titleView and
        // the URL loaded in its web view.
        NavUtils.jumpTo(game, new Nav.NavBuilder("用户协议", NavUtils.webPage).setUrl(url).build());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
        ViewGroup title = browser.findViewById(CPResourceUtil.getId("titleView"));
        assertEquals("用户协议", ((TextView) title.getChildAt(1)).getText().toString());
        assertEquals(url, shadowOf(browser.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        // A link with a non-web scheme is taken over by the client and started as an activity with
        // that link as its data.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView, request("weixin://pay")));
        assertEquals("weixin://pay", shadowOf(browser).getNextStartedActivity().getDataString());
        // A link within the same page's site must be loaded with ApiUrls.referer as the Referer
        // header.
        client.shouldOverrideUrlLoading(browser.webView, request(url + "&p=2"));
        assertEquals(ApiUrls.referer, shadowOf(browser.webView).getLastAdditionalHttpHeaders().get("Referer"));
        // back goes to the page before while there is one
        shadowOf(browser.webView).pushEntryToHistory(url);
        shadowOf(browser.webView).pushEntryToHistory(url + "&p=2");
        // With two history entries, back calls goBack once and keeps the activity open.
        browser.onBackPressed();
        assertEquals(1, shadowOf(browser.webView).getGoBackInvocations());
        assertFalse(browser.isFinishing());

        WebChromeClient chrome = shadowOf(browser.webView).getWebChromeClient();
        LFLib.logofflistener = result;
        // A JS alert of 注销失败 passes that message to logofflistener; 注销成功 reports success, clears
        // the token and finishes the browser.
        chrome.onJsAlert(browser.webView, url, "注销失败", new JsResult(r -> { }));
        assertEquals("注销失败", result.next());
        SdkConfig.sdkToken = "t";
        chrome.onJsAlert(browser.webView, url, "注销成功", new JsResult(r -> { }));
        assertEquals("success", result.next());
        assertNull(SdkConfig.sdkToken);
        assertTrue(browser.isFinishing());
        // With logofflistener null, a 注销成功 alert must end the process.
        LFLib.logofflistener = null;
        assertTrue(exits(() -> chrome.onJsAlert(browser.webView, url, "注销成功", new JsResult(r -> { }))));

        // Once a browser for https is installed, an H5page nav starts an outside activity with the
        // URL as its data; the unknown type 77 only shows the toast 功能升级中.
        installBrowser(game, "https");
        NavUtils.jumpTo(game, new Nav.NavBuilder("活动", NavUtils.H5page).setUrl("https://example.test/").build());
        assertEquals("https://example.test/", shadowOf(game).getNextStartedActivity().getDataString());
        NavUtils.jumpTo(game, new Nav.NavBuilder("未知", "77").build());
        assertEquals("功能升级中", ShadowToast.getTextOfLatestToast());
    }

    /**
     * A minimal WebResourceRequest for shouldOverrideUrlLoading: a main-frame GET with a user
     * gesture, no redirect and null headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return null; }
        };
    }
}
