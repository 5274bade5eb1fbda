/*
 * Drives the SDK end to end through SDKAPI against a GameServer whose url() replaces both base
 * URLs, so the aggregator calls under /juhe/ and the SDK calls to /sdk.php both go to it. Each
 * test starts a new server and a game activity in setUp; most then run init, log in through the
 * login activity's real screens, and read back account events, purchase results and the records
 * the server keeps. Steps that finish on another thread are awaited with Wait.until, and events
 * and results are read by position, so their order matters.
 */
package com.tellerel.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dornenex.sdk.ApiUrls;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.pager.login.LFLoginActivity;
import com.tellerel.gamesdk.api.SDKAPI;
import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;
import com.tellerel.gamesdk.bean.params.GameRoleParams;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.channel.demonew.DemoChannelSDK;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.common.utils_business.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_business.config.UrlConfig;
import com.tellerel.gamesdk.listener.ExitCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import gameserver.AggregatorActions;
import gameserver.GameServer;
import gameserver.SdkActions;
import testing.Wait;

/** The aggregator's jobs, called through SDKAPI as the game (the union SDK's lefu channel) calls it. */
@RunWith(RobolectricTestRunner.class)
public class SdkApiTest {
    private GameServer server;
    private AggregatorActions juhe;
    /**
     * Kept as the controller, not just the activity, so the pay tests can pause and resume the
     * game.
     */
    private ActivityController<Activity> game;
    private Activity activity;
    /**
     * Every account event in arrival order; nextEvent reads them by 1-based position.
     */
    private final List<AccountEventResultInfo> events = new ArrayList<>();
    /**
     * Init and purchase callbacks add text lines here, and purchase order ids as well.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = GameServer.start(0);
        juhe = AggregatorActions.of(server);
        SdkActions.of(server).firstLogin = 2;
        // Both base URLs point at the server and are set before init, so the requests made in this
        // test go there.
        UrlConfig.sdkUrl = server.url() + "/juhe/";
        ApiUrls.baseUrl = server.url() + "/sdk.php";
        game = Robolectric.buildActivity(Activity.class).setup();
        activity = game.get();
    }

    @After
    public void tearDown() {
        // Stopped after each test, since setUp starts a new server every time.
        server.stop();
    }

    private void init(String gameKey) {
        SDKAPI.getInstance().init(activity, new GameInfoSetting(juhe.appId, gameKey, juhe.payKey), events::add,
                new InitCallBackLister() {
                    @Override
                    public void onSuccess() {
                        results.add("init");
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        results.add(errorCode + " " + errorMsg);
                    }
                });
        // Waits for any entry at all; if an earlier init left init in the list this returns at
        // once, which is why initRunsTheChainToTheChannel clears the list before its second call.
        Wait.until(() -> !results.isEmpty());
    }

    private static View view(Activity a, String name) {
        // Ids are looked up by name at runtime, so the test needs no R class for the SDK's
        // layouts.
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static View await(Activity a, String name) {
        // A view that exists but is not shown, such as one on a screen not yet reached, does not
        // count.
        Wait.until(() -> view(a, name) != null && view(a, name).isShown());
        return view(a, name);
    }

    /**
     * Waits for the field to show before typing into it.
     */
    private static void type(Activity a, String name, String text) {
        ((TextView) await(a, name)).setText(text);
    }

    /** The login screens the game's login opened, as the user sees them. */
    private Activity loginScreens() {
        // Robolectric only records the intent that login started, so the test checks its target
        // and builds the login activity from that intent itself.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LFLoginActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LFLoginActivity.class, started).setup().get();
    }

    /** Registers user (first login: real-name check too) or logs in, then picks the first sub-account. */
    private void loginAs(String user, boolean register) {
        Activity login = loginScreens();
        // The register branch clicks tv_register, btn_register, btn_enter and btn_verify in that
        // order, and each await holds until that screen's view shows.
        if (register) {
            await(login, "tv_register").performClick();
            type(login, "et_user", user);
            type(login, "et_psw", "secret1");
            await(login, "btn_register").performClick();
            await(login, "btn_enter").performClick();
            type(login, "et_name", "张三");
            type(login, "et_card", "11010119900307001X");
            await(login, "btn_verify").performClick();
        } else {
            type(login, "et_user", user);
            type(login, "et_psw", "secret1");
            await(login, "btn_login").performClick();
        }
        // The sub-account list fills in after the server answers, so the click waits until the
        // list has at least one child, then takes the first.
        Wait.until(() -> view(login, "ll_small") != null && ((ViewGroup) view(login, "ll_small")).getChildCount() > 0);
        ((ViewGroup) view(login, "ll_small")).getChildAt(0).performClick();
    }

    private AccountEventResultInfo nextEvent(int count) {
        // count is 1-based: nextEvent(2) waits for two events and returns the second.
        Wait.until(() -> events.size() >= count);
        return events.get(count - 1);
    }

    private void loggedIn() {
        init(juhe.gameKey);
        SDKAPI.getInstance().login(activity);
        loginAs("player01", true);
        // A successful login delivers an event of type 1000.
        assertEquals(1000, nextEvent(1).getEventType());
    }

    @Test
    public void appStartLoadsTheChannelNamedInTheManifest() {
        // No test code loads anything here, so starting the application must already have cached
        // it and built the DemoChannelSDK named in the manifest.
        assertSame(RuntimeEnvironment.getApplication(), BaseCache.getInstance().getApplication());
        assertTrue(ChannelManager.getInstance().getChannel() instanceof DemoChannelSDK);
    }

    @Test
    public void initRunsTheChainToTheChannel() {
        init(juhe.gameKey);
        assertEquals("[init]", results.toString());
        // A successful init leaves the channel app id from the server in LFLib.
        assertEquals(juhe.channelAppId, LFLib.appId);
        results.clear();
        // A game key the server does not know fails with code 1004, followed by a message after
        // the space.
        init("wrong key");
        assertTrue(results.get(0), results.get(0).startsWith("1004 "));
    }

    @Test
    public void loginAuthorizesTheChosenSubAccount() {
        loggedIn();
        AccountEventResultInfo.PlayerInfo player = events.get(0).getPlayerInfo();
        // The player id is the one the aggregator stored under "1001:" plus the channel user the
        // server tied to the SDK token.
        assertEquals(juhe.players.get("1001:" + server.channelUsers.get(SdkConfig.sdkToken)), player.getPlayerId());
        assertNotNull(player.getToken());
        SDKAPI.getInstance().logout(activity);
        // Logging out adds a second event, of type 1006.
        assertEquals(1006, nextEvent(2).getEventType());
    }

    @Test
    public void cancelledLoginFails() {
        init(juhe.gameKey);
        SDKAPI.getInstance().login(activity);
        // Backing out of the login activity without logging in makes the first event a 1001.
        loginScreens().onBackPressed();
        assertEquals(1001, nextEvent(1).getEventType());
    }

    @Test
    public void switchDialogAndTheSdkSwitchListeners() {
        loggedIn();
        SDKAPI.getInstance().switchAccount(activity);
        // switchAccount shows a confirm dialog; its negative button keeps the account and reports
        // a 1002.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1002, nextEvent(2).getEventType());
        SDKAPI.getInstance().switchAccount(activity);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button opens the login screens again; waiting for the started intent keeps
        // loginAs from finding none.
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        loginAs("player01", false);
        AccountEventResultInfo switched = nextEvent(3);
        assertEquals(1000, switched.getEventType());
        // Logging in again as the same user gives back the same player id.
        assertEquals(events.get(0).getPlayerInfo().getPlayerId(), switched.getPlayerInfo().getPlayerId());
        // A success on LFLib's sub-account change listener also reports a login, as the fourth
        // event.
        LFLib.changeSmallListener.success(SdkConfig.sdkToken, "");
        assertEquals(1000, nextEvent(4).getEventType());
        // After LFLib's own logout the login screens open again, and logging in reports the fifth
        // event.
        LFLib.Kyzhlogout();
        loginAs("player01", false);
        assertEquals(1000, nextEvent(5).getEventType());
    }

    /**
     * Order ids, successes and failures all go to results in the order they arrive; cancel and
     * complete add nothing.
     */
    private PurchaseCallBackListener purchase() {
        return new PurchaseCallBackListener() {
            @Override
            public void onSuccess() {
                results.add("paid");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                results.add(errorCode + " " + errorMsg);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onOrderId(String orderId) {
                results.add(orderId);
            }
        };
    }

    /**
     * Money is a decimal string; the game's own order id cp-1 is what the aggregator stores as
     * cpoid.
     */
    private void pay() {
        PayParams params = new PayParams();
        params.setMoney("6.0");
        params.setRoleID("r1");
        params.setRoleName("勇者");
        params.setServerID("s1");
        params.setServerName("一区");
        params.setGorder("cp-1");
        params.setProductName("大饼");
        SDKAPI.getInstance().pay(activity, params, purchase());
    }

    @Test
    public void payCreatesTheOrderAndTheChannelPays() {
        loggedIn();
        results.clear();
        pay();
        // The first result is the order id from onOrderId, which is also the key of the order the
        // aggregator stored.
        Wait.until(() -> results.size() == 1);
        assertEquals("cp-1", juhe.orders.get(results.get(0)).get("cpoid"));
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The channel's pay page is started as an activity; its extras carry the order id, which
        // the regex pulls out as KY followed by digits.
        String page = String.valueOf(shadowOf(activity).getNextStartedActivity().getExtras());
        SdkActions.of(server).markPaid(page.replaceAll("(?s).*order_id=(KY\\d+).*", "$1"));
        // Pausing and resuming the game makes the SDK check the order, which the server now
        // reports as paid.
        game.pause().resume();
        Wait.until(() -> results.size() == 2);
        assertEquals("paid", results.get(1));
        // A second order is left unpaid: its order id lands at index 2, and the check on resume
        // fails as 1001 cancel at index 3.
        pay();
        Wait.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        game.pause().resume();
        Wait.until(() -> results.size() == 4);
        assertEquals("1001 cancel", results.get(3));
    }

    @Test
    public void payIsRefusedWhenTheGameClosedIt() {
        // With isPay set to "0" on the aggregator, pay fails at once with 1009 and no order
        // reaches the server.
        juhe.isPay = "0";
        loggedIn();
        results.clear();
        pay();
        assertEquals("[1009 create orderId fail]", results.toString());
        assertTrue(juhe.orders.isEmpty());
    }

    @Test
    public void roleIsReportedToTheChannelAndUploaded() {
        loggedIn();
        GameRoleParams role = new GameRoleParams();
        role.setReportId(1);
        role.setRoleId("r1");
        role.setRoleName("勇者");
        role.setRoleLevel("3");
        role.setPower(100);
        role.setServerId("s1");
        role.setServerName("一区");
        SDKAPI.getInstance().submitRoleInfo(activity, role);
        String player = events.get(0).getPlayerInfo().getPlayerId();
        // The role goes to two places, the aggregator keyed by player id and role id and the SDK's
        // last role upload, and the test waits for both.
        Wait.until(() -> juhe.roles.containsKey(player + ":r1") && SdkActions.of(server).lastRole() != null);
        assertEquals("勇者", SdkActions.of(server).lastRole().get("role_name"));
        assertEquals("3", juhe.roles.get(player + ":r1").get("level"));
    }

    @Test
    public void exitTellsTheGameToShowItsOwnDialog() {
        init(juhe.gameKey);
        SDKAPI.getInstance().exit(activity, new ExitCallBackLister() {
            @Override
            public void onExitDialogCancel() {
                results.add("cancel");
            }

            @Override
            public void onExitDialogSuccess() {
                results.add("exit");
            }

            @Override
            public void onNotExitDialog() {
                results.add("own dialog");
            }
        });
        // The exit callback runs before exit returns, and the channel answers with onNotExitDialog
        // instead of showing a dialog of its own.
        assertEquals("[init, own dialog]", results.toString());
    }
}
