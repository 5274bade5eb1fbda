/*
 * Shared setup for the SDK's Robolectric tests. Each test gets a fresh game server on a free port,
 * an SDK pointed at it with the same signing key, a running game activity, and static SDK state
 * reset before and after. Result implements every LFLib callback and turns each outcome into one
 * string that next() hands out once, so a test can call an SDK method and then wait for its single
 * answer. The static helpers call server actions directly through ApiClient, set up accounts and
 * sub-accounts, and drive views by resource name; exits() catches System.exit while a runnable
 * runs.
 */
package com.dornenex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.AccountListener;
import com.dornenex.sdk.listener.GuestLoginListener;
import com.dornenex.sdk.listener.InitListener;
import com.dornenex.sdk.listener.LogoutListener;
import com.dornenex.sdk.listener.PayListener;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.login.LFLoginActivity;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.dialog.DialogManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import gameserver.GameServer;
import gameserver.SdkActions;

import java.security.Permission;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import testing.Wait;

/** The server stand-in on a free port, the game's activity, and steps the tests share. */
public abstract class SdkTestBase {
    protected GameServer server;
    protected SdkActions actions;
    protected ActivityController<Activity> gameController;
    protected Activity game;
    /**
     * One listener serves every LFLib call in a test, so each answer has to be taken with next()
     * before the next one is awaited.
     */
    protected final Result result = new Result();

    /** Every LFLib listener at once: value is "success", what success got, or the error. */
    protected static class Result implements AccountListener, LogoutListener, GuestLoginListener, PayListener, InitListener {
        /**
         * value stays null until a callback fires, and token is set only by the two-argument
         * success.
         */
        public String value, token;

        public void success() {
            value = "success";
        }

        public void success(String tag) {
            value = tag;
        }

        /**
         * On login success the token is kept separately, and the code becomes the value.
         */
        public void success(String token, String code) {
            this.token = token;
            value = code;
        }

        public void error() {
            value = "error";
        }

        public void error(String msg) {
            value = msg;
        }

        /**
         * Waits for any callback, returns its value and clears it, so a later next() waits for a
         * new callback instead of returning the same one. A second callback that arrives before
         * next() overwrites the first.
         */
        public String next() {
            Wait.until(() -> value != null);
            String v = value;
            value = null;
            return v;
        }
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port, and url() returns the address it got.
        server = GameServer.start(0);
        actions = SdkActions.of(server);
        // Both the base URL and the referer point at this server for the whole test.
        ApiUrls.baseUrl = ApiUrls.referer = server.url() + "/sdk.php";
        // The SDK and the server use the same signing key.
        SdkConfig.signKey = SdkActions.signKey;
        // Login state and listeners left by an earlier test are cleared before anything runs.
        SdkConfig.sdkToken = null;
        SPUtils.setSPAccountToken("");
        LFLib.logofflistener = null;
        LFLib.changeAmountListener = null;
        gameController = Robolectric.buildActivity(Activity.class).setup();
        game = gameController.get();
    }

    @After
    public void stopServer() {
        server.stop();
        SdkConfig.sdkToken = null;
        SdkConfig.floatEnabled = false;
        // A privacy dialog left open would stay with the dialog manager, so it is dismissed, and
        // the main looper is idled to finish the dismissal before the next test.
        DialogManager.getInstance().dismissByUuid("PrivacyHintDialog");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** LFLib.init as the channel calls it; true when it succeeded. */
    protected boolean init(boolean pact) {
        // Channel 1001 matches the manifest, and pact is passed straight through. The method
        // returns only after a callback, and anything other than success, such as an error
        // message, gives false.
        LFLib.init(game, "1001", "login_key", "pay_key", true, pact, result);
        return "success".equals(result.next());
    }

    /** Calls action ac, waits for its answer. */
    protected static <T> T call(String ac, Class<T> type, String... kv) {
        // A one-slot array lets the anonymous listener store either the result or the error
        // string.
        Object[] out = new Object[1];
        ApiClient.request(ac, type, new RequestListener<T>() {
            public void onSuccess(T t) {
                out[0] = t;
            }

            public void error(String msg) {
                out[0] = msg;
            }
        }, kv);
        // Waits for either callback. If the error callback fired, the cast throws
        // ClassCastException unless type is String.
        Wait.until(() -> out[0] != null);
        return type.cast(out[0]);
    }

    /** Registers an account (verified if asked); SdkConfig.sdkToken is its login token. */
    protected static String account(String name, boolean verified) {
        // The token is stored before verifying, so sdk_verify is sent while SdkConfig.sdkToken
        // names the new account.
        SdkConfig.sdkToken = call("sdk_register", JsonObject.class, "user_name", name, "password", "secret1").get("sdk_token").getAsString();
        if (verified) call("sdk_verify", Code.class, "real_name", "张三", "id_card", "11010119900101123X");
        return SdkConfig.sdkToken;
    }

    /** Chooses the first sub-account; SdkConfig.sdkToken becomes its token. */
    protected static void chooseSmall() {
        // Lists the sub-accounts of the current token, takes the id of the first and logs into it;
        // an empty list throws IndexOutOfBoundsException.
        String id = call("sdk_small_list", JsonArray.class).get(0).getAsJsonObject().get("id").getAsString();
        SdkConfig.sdkToken = call("sdk_small_login", JsonObject.class, "small_id", id).get("token").getAsString();
    }

    protected LFLoginActivity loginActivity() {
        // Builds the login activity from the last intent the game activity started.
        // getNextStartedActivity removes that intent, so each call needs its own start.
        return Robolectric.buildActivity(LFLoginActivity.class, shadowOf(game).getNextStartedActivity()).setup().get();
    }

    protected static void waitScreen(Activity a, Class<?> type) {
        // Polls until the fragment in frame_content has the given type, and subclasses count as a
        // match.
        Wait.until(() -> type.isInstance(a.getFragmentManager().findFragmentById(CPResourceUtil.getId("frame_content"))));
    }

    /** Types the texts into their fields (id, text, ...), then clicks the button. */
    protected static void fill(Activity a, String button, String... idText) {
        // idText alternates view names and texts, so (et_user, player01, et_psw, secret1) fills
        // two fields; an odd count throws on the last name.
        for (int i = 0; i < idText.length; i += 2) {
            ((EditText) a.findViewById(CPResourceUtil.getId(idText[i]))).setText(idText[i + 1]);
        }
        click(a, button);
    }

    protected static void click(Activity a, String id) {
        // Resource names are turned into ids at run time through CPResourceUtil.
        a.findViewById(CPResourceUtil.getId(id)).performClick();
    }

    protected static String text(Activity a, String id) {
        return ((TextView) a.findViewById(CPResourceUtil.getId(id))).getText().toString();
    }

    /** Installs an app that views uris of the scheme. */
    protected static void installBrowser(Activity a, String scheme) {
        ComponentName browser = new ComponentName("browser", "browser.Main");
        // An implicit VIEW intent for a uri of this scheme resolves to the activity only with the
        // VIEW action, the DEFAULT category and the scheme in its filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /** Runs r; true when it called System.exit (which is stopped). */
    protected static boolean exits(Runnable r) {
        // Every permission is allowed except exit, which is turned into a SecurityException with
        // the message exit.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit");
            }
        });
        try {
            r.run();
            return false;
        } catch (RuntimeException e) {
            // The exit exception may arrive wrapped by the code under test, so the whole cause
            // chain is searched, and any other exception is rethrown.
            for (Throwable t = e; t != null; t = t.getCause()) {
                if ("exit".equals(t.getMessage())) return true;
            }
            throw e;
        } finally {
            // The manager is removed even on failure, so later code can exit and check permissions
            // as usual.
            System.setSecurityManager(null);
        }
    }
}
