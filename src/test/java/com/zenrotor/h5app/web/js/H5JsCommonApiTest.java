/*
 * Drives the bridge between the page and the app in MainActivity's web view: each call is the JSON
 * message a page posts to the H5JsCommonApi object, and each answer is read back as the
 * javascript: URL the bridge loads into the page. setUp points both base URLs at a GameServer,
 * stores the privacy-policy preference, starts MainActivity and takes the HuoX5WebView from its
 * layout. The first test runs init, login through the SDK's screens, role upload, a bad pay and
 * logout in that order, since later calls need the earlier ones; the second covers the page
 * controls and calls the bridge must ignore.
 */
package com.zenrotor.h5app.web.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.ApiUrls;
import com.tellerel.gamesdk.common.utils_business.config.UrlConfig;
import com.zenrotor.h5app.MainActivity;
import com.zenrotor.h5app.web.HuoX5WebView;
import com.zenrotor.huounion.sdk.local.LocalApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import gameserver.GameServer;
import testing.Wait;

/** The page's calls through the bridge the launcher adds to its web view. */
@RunWith(RobolectricTestRunner.class)
public class H5JsCommonApiTest {
    private GameServer server;
    private MainActivity main;
    private HuoX5WebView webView;
    private android.webkit.WebView page;

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        UrlConfig.sdkUrl = server.url() + "/juhe/";
        ApiUrls.baseUrl = server.url() + "/sdk.php";
        LocalApi.getInstance().setPrefUnionPrivacyPolicy("2");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The web view is the second child of the first view in the content frame; a change to
        // MainActivity's layout breaks this lookup.
        webView = (HuoX5WebView) ((ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        page = (android.webkit.WebView) webView.getView();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Sends a call as the page does (null params: none sent) and, for a callback name, waits for the answer it loads. */
    private String post(String method, String resultMethod, String params, String answerPrefix) throws Exception {
        ((H5JsCommonApi) shadowOf(page).getJavascriptInterface(H5JsCommonApi.OBJECT_NAME))
                .postMessage("{\"method\":\"" + method + "\",\"resultMethod\":\"" + resultMethod + "\"" + (params == null ? "" : ",\"params\":" + params) + "}");
        // With no answer prefix this returns at once with whatever URL was loaded last, and the
        // caller checks the effect some other way.
        Wait.until(() -> answerPrefix == null || String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(answerPrefix));
        return shadowOf(page).getLastLoadedUrl();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(a.getResources().getIdentifier(id, "id", a.getPackageName()));
    }

    @Test
    public void initLoginRolePayAndLogoutAnswerThePage() throws Exception {
        // Before any call, the page is the game's index page at a fixed local address.
        assertEquals("http://127.0.0.1:8866/game/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("javascript:onInit('{\"code\":200,\"msg\":\"初始化成功\"}')",
                post("init", "onInit", "{\"onLoginMethod\":\"onLogin\",\"onLogoutMethod\":\"onLogout\"}", "javascript:onInit("));

        post("login", "", "{}", null);
        // The class to start is read from the intent, so the test never names the SDK's login
        // activity.
        Intent started = shadowOf(main).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Activity login = Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
        // Each step is a view id, plus text to type when it has two elements; ll_small is the
        // sub-account list, whose first child is clicked.
        String[][] steps = {{"btn_fast"}, {"btn_enter"}, {"et_name", "张三"}, {"et_card", "11010119900307001X"}, {"btn_verify"}, {"ll_small"}};
        for (String[] step : steps) {
            // A step waits until its view shows and, for a group, has children, so the sub-account
            // list is clicked only once it is filled.
            Wait.until(() -> view(login, step[0]) != null && view(login, step[0]).isShown()
                    && (!(view(login, step[0]) instanceof ViewGroup) || ((ViewGroup) view(login, step[0])).getChildCount() > 0));
            View v = view(login, step[0]);
            if (step.length > 1) ((TextView) v).setText(step[1]);
            else (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v).performClick();
        }
        // This login call answers through onLogin, the name given as onLoginMethod at init, with
        // code 200, a cp_user_token and a cp_mem_id.
        String loggedIn = post("login", "", "{}", "javascript:onLogin(");
        assertTrue(loggedIn, loggedIn.matches("javascript:onLogin\\('\\{\"code\":200,\"msg\":\"登录成功\",\"data\":\\{\"cp_user_token\":\".+\",\"cp_mem_id\":\".+\"}}'\\)"));

        String role = "{\"event\":\"3\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"combatNum\":\"100\"}";
        // Event 3 with the role fields is acknowledged through onRole with code 200.
        assertEquals("javascript:onRole('{\"code\":200,\"msg\":\"上报成功\"}')", post("uploadRole", "onRole", role, "javascript:onRole("));
        // An order that is not a JSON object makes pay answer with code -1 instead of starting a
        // payment.
        assertEquals("javascript:onPay('{\"code\":-1,\"msg\":\"参数解析错误\"}')",
                post("pay", "onPay", "{\"role\":" + role + ",\"order\":\"six yuan\"}", "javascript:onPay("));
        // Logout answers through onLogout, the name given at init, with code 1 and an empty
        // message.
        assertEquals("javascript:onLogout('{\"code\":1,\"msg\":\"\"}')", post("logout", "", "{}", "javascript:onLogout("));
    }

    @Test
    public void pageControlsWorkAndUnknownOrRepeatedCallsAreIgnored() throws Exception {
        // The title view is cast to View here, since its visibility is read.
        View titleBar = (View) webView.getTitleView();
        post("hideTitleBar", "", "{}", null);
        assertEquals(View.GONE, titleBar.getVisibility());
        post("showTitleBar", "", "{}", null);
        assertEquals(View.VISIBLE, titleBar.getVisibility());
        post("hideTitleBar", "", "{}", null);
        // A second hideTitleBar less than 500 ms after the first is dropped, so the bar stays
        // visible.
        assertEquals("a repeat within 500 ms", View.VISIBLE, titleBar.getVisibility());
        // Object's own method names are posted with no check beyond nothing being thrown.
        post("getClass", "", "{}", null);
        post("toString", "", "{}", null);

        // Init with no params sent still answers through onInit.
        post("init", "onInit", null, "javascript:onInit(");
        post("showFloatButton", "", "{}", null);
        post("hideFloatButton", "", "{}", null);
        post("switchLogin", "", "{}", null);
        post("exitGame", "onExit", "{}", null);
        // exitGame opens the launcher's own exit dialog, whose title is checked here.
        assertEquals("退出游戏", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        post("closeWeb", "", "{}", null);
        // closeWeb finishes MainActivity.
        assertTrue(main.isFinishing());
    }
}
