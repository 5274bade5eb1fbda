package com.zenrotor.huounion.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.ApiUrls;
import com.google.gson.Gson;
import com.tellerel.gamesdk.channel.demonew.DemoChannelSDK;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.common.utils_business.config.UrlConfig;
import com.zenrotor.huounion.lefu.PayImpl;
import com.zenrotor.huounion.lefu.UserImpl;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.local.LocalApi;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.MResource;
import com.zenrotor.huounion.sdk.view.PrivacyPolicyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import gameserver.AggregatorActions;
import gameserver.GameServer;
import gameserver.SdkActions;
import testing.Wait;

/** The union SDK's jobs, called through HuoUnionHelper as the H5 bridge calls it. */
@RunWith(RobolectricTestRunner.class)
public class HuoUnionHelperTest {
    private final HuoUnionHelper helper = HuoUnionHelper.getInstance();
    private GameServer server;
    private AggregatorActions juhe;
    private ActivityController<Activity> game;
    private Activity activity;
    private final List<String> results = new ArrayList<>();
    private final IHuoUnionSDKCallback callback = new IHuoUnionSDKCallback() {
        @Override
        public void onExitGameResult(int code) {
            results.add("exit " + code);
        }

        @Override
        public void onInitResult(int code, String msg) {
            results.add("init " + code + " " + msg);
        }

        @Override
        public void onLoginSuccess(UserToken userToken) {
            results.add("login " + userToken.cp_mem_id);
        }

        @Override
        public void onLoginFail(int code, String msg) {
            results.add("loginFail " + code + " " + msg);
        }

        @Override
        public void onLogoutFinished(int code) {
            results.add("logout " + code);
        }

        @Override
        public void onPaySuccess() {
            results.add("paid");
        }

        @Override
        public void onPayFail(int code, String msg) {
            results.add("payFail " + code + " " + msg);
        }

        @Override
        public void submitRoleEventResult(int code, String msg) {
            results.add("role " + code);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        juhe = AggregatorActions.of(server);
        UrlConfig.sdkUrl = server.url() + "/juhe/";
        ApiUrls.baseUrl = server.url() + "/sdk.php";
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static View view(Activity a, String id) {
        return a.findViewById(MResource.getIdByName(a, "R.id." + id));
    }

    private void initAgreed() {
        LocalApi.getInstance().setPrefUnionPrivacyPolicy("2");
        helper.init(activity, callback, true);
        Wait.until(() -> !results.isEmpty());
    }

    /** The login SDK's screens the game's login opened. */
    @SuppressWarnings("unchecked")
    private Activity loginScreens() throws Exception {
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup().get();
    }

    /** Plays the player on the login screens: one-tap account, real name, first sub-account. */
    private void playLoginScreens() throws Exception {
        Activity login = loginScreens();
        String[][] steps = {{"btn_fast"}, {"btn_enter"}, {"et_name", "张三"}, {"et_card", "11010119900307001X"}, {"btn_verify"}, {"ll_small"}};
        for (String[] step : steps) {
            Wait.until(() -> view(login, step[0]) != null && view(login, step[0]).isShown()
                    && (!(view(login, step[0]) instanceof ViewGroup) || ((ViewGroup) view(login, step[0])).getChildCount() > 0));
            View v = view(login, step[0]);
            if (step.length > 1) ((TextView) v).setText(step[1]);
            else (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v).performClick();
        }
    }

    private String loggedIn() throws Exception {
        initAgreed();
        helper.login();
        playLoginScreens();
        Wait.until(() -> results.size() == 2);
        return results.get(1).substring("login ".length());
    }

    private static HuoUnionUserInfo role(String event, String roleId) {
        return new Gson().fromJson("{\"event\":\"" + event + "\",\"roleId\":\"" + roleId + "\",\"roleName\":\"勇者\","
                + "\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"combatNum\":\"100\"}", HuoUnionUserInfo.class);
    }

    private static PayInfo order(String cpOrderId, String ext) {
        return new Gson().fromJson("{\"cp_order_id\":\"" + cpOrderId + "\",\"product_price\":6,\"product_id\":\"p1\","
                + "\"product_name\":\"大饼\",\"ext\":" + new Gson().toJson(ext) + "}", PayInfo.class);
    }

    @Test
    public void initAsksPrivacyFirstThenLoadsPluginsAndInitsTheChannel() {
        LocalApi.getInstance().setPrefUnionPrivacyPolicy("");
        helper.init(activity, callback, true);
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(MResource.getIdByName(activity, "R.id.huounion_privacy_tv_confirm")).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("2", LocalApi.getInstance().getPrefUnionPrivacyPolicy());
        Wait.until(() -> !results.isEmpty());
        assertEquals("[init 1 初始化成功]", results.toString());
        assertTrue(HuoUnionSDK.getInstance().getUser() instanceof UserImpl);
        assertTrue(HuoUnionSDK.getInstance().getPay() instanceof PayImpl);

        // agreed before: no dialog; a key the server refuses fails the init
        juhe.gameKey = "other";
        results.clear();
        helper.init(activity, callback, true);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        Wait.until(() -> !results.isEmpty());
        assertEquals("[init -1 初始化失败]", results.toString());
    }

    @Test
    public void refusingPrivacyAsksAgainThenQuits() {
        LocalApi.getInstance().setPrefUnionPrivacyPolicy("");
        helper.init(activity, callback, true);
        PrivacyPolicyDialog dialog = (PrivacyPolicyDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(MResource.getIdByName(activity, "R.id.huounion_privacy_tv_title"));
        View cancel = dialog.findViewById(MResource.getIdByName(activity, "R.id.huounion_privacy_tv_cancel"));
        cancel.performClick();
        assertEquals("温馨提示", title.getText().toString());
        dialog.findViewById(MResource.getIdByName(activity, "R.id.huounion_privacy_tv_confirm")).performClick();
        assertEquals("个人信息保护指引", title.getText().toString());
        cancel.performClick();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        cancel.performClick();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals("", LocalApi.getInstance().getPrefUnionPrivacyPolicy());
        assertTrue(results.isEmpty());
    }

    @Test
    public void loginSwitchAndLogoutReachTheGame() throws Exception {
        String player = loggedIn();
        assertEquals(player, juhe.players.values().iterator().next());
        helper.switchLogin();
        Wait.until(() -> results.size() == 3);
        helper.login();
        playLoginScreens();
        Wait.until(() -> results.size() == 4);
        helper.logout();
        Wait.until(() -> results.size() == 5);
        assertEquals("logout 1", results.get(2));
        assertTrue(results.get(3), results.get(3).startsWith("login "));
        assertEquals("logout 1", results.get(4));
    }

    @Test
    public void loginBeforeInitFailsAndRetriesInitAndCancelledLoginFails() throws Exception {
        LocalApi.getInstance().setPrefUnionPrivacyPolicy("2");
        helper.init(activity, callback, true);
        helper.login();
        assertEquals("loginFail -1 登录失败", results.get(0));
        Wait.until(() -> results.contains("init 1 初始化成功"));
        helper.login();
        loginScreens().onBackPressed();
        Wait.until(() -> results.lastIndexOf("loginFail -1 登录失败") > 0);
    }

    @Test
    public void payGoesThroughTheChannelAndFailsWithoutRole() throws Exception {
        loggedIn();
        results.clear();
        HuoUnionSDK.getInstance().setGameRole(null);
        helper.pay(order("cp-0", null));
        assertEquals("[payFail -1 支付失败]", results.toString());
        helper.submitRoleEvent(role("3", "r1"));
        helper.pay(order("cp-1", "{\"NotifyUrl\":\"http://127.0.0.1/notify\"}"));
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        String page = String.valueOf(shadowOf(activity).getNextStartedActivity().getExtras());
        SdkActions.of(server).markPaid(page.replaceAll("(?s).*order_id=(KY\\d+).*", "$1"));
        game.pause().resume();
        Wait.until(() -> results.size() == 3);
        assertEquals("[payFail -1 支付失败, role 1, paid]", results.toString());
        Map<String, String> paid = juhe.orders.values().iterator().next();
        assertEquals("cp-1 6.0 r1 http://127.0.0.1/notify", paid.get("cpoid") + " " + paid.get("amount") + " "
                + paid.get("charid") + " " + paid.get("notify_url"));
        helper.pay(order("cp-2", null));
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        game.pause().resume();
        Wait.until(() -> results.size() == 4);
        assertEquals("payFail 2 支付失败", results.get(3));
    }

    @Test
    public void rolesAreReportedWithTheMappedReportId() throws Exception {
        String player = loggedIn();
        helper.submitRoleEvent(role("2", "r2"));
        helper.submitRoleEvent(role("3", "r3"));
        helper.submitRoleEvent(role("5", "r5"));
        helper.submitRoleEvent(role("x", "rx"));
        Wait.until(() -> juhe.roles.size() == 4);
        String ids = "";
        for (String r : new String[]{"r2", "r3", "r5", "rx"}) ids += juhe.roles.get(player + ":" + r).get("report_id");
        assertEquals("4510", ids);
        assertEquals(4, results.stream().filter("role 1"::equals).count());
    }

    @Test
    public void exitShowsTheChannelDialogElseTheDefaultOneAndKills() {
        initAgreed();
        helper.exitGame();
        AlertDialog channelExit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("退出游戏", shadowOf(channelExit).getTitle().toString());
        channelExit.dismiss();
        helper.showDefaultExitUI();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        helper.showDefaultExitUI();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> results.size() == 3);
        assertEquals("[exit 0, exit 1]", results.subList(1, 3).toString());
        helper.killGame(activity);
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    /** The channel the manifest names, noting the game activity's pause and stop it is handed. */
    public static class NotingChannel extends DemoChannelSDK {
        static final List<String> calls = new ArrayList<>();

        @Override
        public void onPause(Context context) {
            calls.add("pause");
        }

        @Override
        public void onStop(Context context) {
            calls.add("stop");
        }
    }

    @Test
    public void lifecycleAndFloatButtonReachTheChannel() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString("JUHE_CHANNEL", NotingChannel.class.getName());
        ChannelManager.init(app).loadChannel();
        initAgreed();
        helper.showFloatButton();
        helper.hideFloatButton();
        game.pause().stop();
        assertEquals("[pause, stop]", NotingChannel.calls.toString());
        assertEquals("[init 1 初始化成功]", results.toString());
    }

    @Test
    public void appStartHandsTheApplicationToTheChannelProxy() {
        assertEquals(2, ShadowLog.getLogs().stream().filter(log -> "onProxyCreate: ".equals(log.msg)).count());
    }
}
