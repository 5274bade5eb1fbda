/*
 * Drives LFLoginActivity screen by screen against the local game server from SdkTestBase, finding
 * views by resource name and waiting for each fragment to appear in the content frame.
 * LFLib.startLogin makes the game activity start the login screen, and the helper builds that
 * activity from the recorded intent. Outcomes arrive through the shared Result listener. The tests
 * cover registration through the real-name check and sub-account choice, the first screen picked
 * by the server's firstLogin setting, auto-login from a saved token, and the activity-result and
 * app-jump paths.
 */
package com.dornenex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.pager.login.LFLoginActivity;
import com.dornenex.sdk.pager.login.fragment.login.FastLoginFragment;
import com.dornenex.sdk.pager.login.fragment.login.PhoneLoginFragment;
import com.dornenex.sdk.pager.login.fragment.login.UserLoginFragment;
import com.dornenex.sdk.pager.login.fragment.register.RegisterFragment;
import com.dornenex.sdk.pager.login.fragment.result.LoginResultFragment;
import com.dornenex.sdk.pager.login.fragment.small.AddSmallFragment;
import com.dornenex.sdk.pager.login.fragment.small.SmallFragment;
import com.dornenex.sdk.pager.login.fragment.verify.VerifyFragment;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.service.KyzhService;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.Wait;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends SdkTestBase {
    /**
     * Starts login with the shared listener and builds the activity from the intent the game
     * activity recorded, so each call opens a separate login activity.
     */
    private LFLoginActivity startLogin() {
        LFLib.startLogin(result);
        return loginActivity();
    }

    /** Waits for n sub-accounts on the list. */
    private static LinearLayout smalls(Activity login, int n) {
        // The screen and its row count are awaited separately, since rows can arrive after the
        // fragment is in place.
        waitScreen(login, SmallFragment.class);
        LinearLayout list = login.findViewById(CPResourceUtil.getId("ll_small"));
        Wait.until(() -> list.getChildCount() == n);
        return list;
    }

    @Test
    public void registerVerifyAddAndChooseSubAccount() {
        // The test starts with a fresh server and no saved token, so the fast-login screen comes
        // first.
        init(false);
        Activity login = startLogin();
        waitScreen(login, FastLoginFragment.class);
        click(login, "tv_user");
        waitScreen(login, UserLoginFragment.class);
        click(login, "tv_register");
        waitScreen(login, RegisterFragment.class);
        fill(login, "btn_register", "et_user", "player01", "et_psw", "secret1");
        // Registering logs the new account in and shows its name on the result screen.
        waitScreen(login, LoginResultFragment.class);
        assertEquals("player01", text(login, "tv_account"));
        click(login, "btn_enter");
        // The new account is not yet verified, so entering leads to the real-name check.
        waitScreen(login, VerifyFragment.class);
        fill(login, "btn_verify", "et_name", "张三", "et_card", "11010119900101123X");
        // Verifying leaves one sub-account on the list, and adding another makes two.
        smalls(login, 1);
        click(login, "tv_add");
        waitScreen(login, AddSmallFragment.class);
        fill(login, "btn_add", "et_name", "第二个号");
        // Choosing the second row ends login: the listener gets the sub-account id as its code,
        // together with the token.
        smalls(login, 2).getChildAt(1).performClick();
        String id = result.next();
        // The server's channel user recorded for that token must equal the id reported to the
        // game.
        assertEquals(server.channelUsers.get(result.token), id);
        assertEquals(result.token, SdkConfig.sdkToken);
        assertTrue(login.isFinishing());
        // After success, the login activity finishes and starts KyzhService.
        assertEquals(KyzhService.class.getName(), shadowOf(login).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void firstScreenByConfigLoginsAndBack() {
        // player02 exists, but its token is not saved as the account token, so login opens on a
        // screen instead of logging in on its own.
        account("player02", false);
        // firstLogin 2 opens the username screen. Further down, 1 opens the phone screen and 0
        // opens the fast screen.
        actions.firstLogin = 2;
        init(false);
        Activity login = startLogin();
        waitScreen(login, UserLoginFragment.class);
        // A wrong password keeps the screen and shows the server's error as a toast, and the user
        // field stays filled for the retry.
        fill(login, "btn_login", "et_user", "player02", "et_psw", "wrong1");
        Wait.until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        fill(login, "btn_login", "et_psw", "secret1");
        waitScreen(login, VerifyFragment.class);
        // Backing out of verification closes login and reports 关闭登录 through the listener.
        login.onBackPressed();
        assertEquals("关闭登录", result.next());

        actions.firstLogin = 1;
        // The saved token is cleared before each re-init, so the earlier login does not turn into
        // an auto-login.
        SPUtils.setSPAccountToken("");
        init(false);
        login = startLogin();
        waitScreen(login, PhoneLoginFragment.class);
        // Sending a code needs only the phone number. The server records the code it issued, and
        // the test reads it back from there.
        fill(login, "tv_send_code", "et_phone", "13800000000");
        Wait.until(() -> actions.smsCode("13800000000") != null);
        fill(login, "btn_login", "et_code", actions.smsCode("13800000000"));
        waitScreen(login, VerifyFragment.class);

        actions.firstLogin = 0;
        SPUtils.setSPAccountToken("");
        init(false);
        login = startLogin();
        waitScreen(login, FastLoginFragment.class);
        // The span over the first nine characters starts an activity whose url extra equals
        // SdkConfig.config.getXieyi().
        TextView pact = login.findViewById(CPResourceUtil.getId("tv_pact"));
        ((Spanned) pact.getText()).getSpans(0, 9, ClickableSpan.class)[0].onClick(pact);
        assertEquals(SdkConfig.config.getXieyi(), shadowOf(login).getNextStartedActivity().getStringExtra("url"));
        // Fast login creates an account whose name begins with kyzh and whose generated password
        // has six characters.
        click(login, "btn_fast");
        waitScreen(login, LoginResultFragment.class);
        assertTrue(text(login, "tv_account").startsWith("kyzh"));
        assertEquals(6, text(login, "tv_psw").length());
    }

    @Test
    public void autoLoginWithSavedToken() {
        init(false);
        // The verified account's token is saved, and the in-memory token is cleared, so login has
        // to take the token from storage.
        SPUtils.setSPAccountToken(account("player03", true));
        SdkConfig.sdkToken = null;
        // The saved token goes straight to the sub-account list and is copied back into
        // SdkConfig.sdkToken.
        smalls(startLogin(), 1);
        assertEquals(SdkConfig.sdkToken, SPUtils.getSPAccountToken());
        // A token the server rejects sends login to the fast screen and empties the saved token.
        SPUtils.setSPAccountToken("stale");
        waitScreen(startLogin(), FastLoginFragment.class);
        assertEquals("", SPUtils.getSPAccountToken());
    }

    @Test
    public void appLoginResultAndAppNavs() {
        init(false);
        String token = account("player04", false);
        LFLoginActivity login = startLogin();
        // Request code 1000 carries a token returned by another activity. A token the server
        // rejects brings the expired-login toast, and the screen stays.
        login.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("token", "stale"));
        Wait.until(() -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // A valid token logs in, and because the account is unverified, the real-name screen
        // follows.
        login.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("token", token));
        waitScreen(login, VerifyFragment.class);

        // A nav of type 0 whose android_app value names a login activity.
        Nav app = new Gson().fromJson("{type:'0',android_app:'com.dornenex.app.LoginActivity||1'}", Nav.class);
        // With only a browser able to open http links and no such activity installed, the jump
        // opens the configured download page.
        installBrowser(login, "http");
        NavUtils.jumpTo(login, app);
        assertEquals(SdkConfig.config.getAppdown(), shadowOf(login).getNextStartedActivity().getDataString());
        // Once the activity exists under SdkConfig.packageName, the jump starts it for a result
        // instead.
        ComponentName box = new ComponentName(SdkConfig.packageName, "com.dornenex.app.LoginActivity");
        shadowOf(login.getPackageManager()).addActivityIfNotPresent(box);
        NavUtils.jumpTo(login, app);
        assertEquals(box, shadowOf(login).getNextStartedActivityForResult().intent.getComponent());
    }
}
