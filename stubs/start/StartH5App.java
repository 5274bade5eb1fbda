import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.zenrotor.h5app.web.js.H5JsCommonApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import gameserver.GameServer;

/**
 * The app's start on a desktop JVM (README): Robolectric hosts the app as Android would, creating the manifest's
 * Application and launcher Activity; the game's server stand-in runs where the settings point (127.0.0.1:8866).
 * This plays the game page's part: it sends the bridge the calls a page makes and prints each javascript: callback
 * the app loads, and plays the player on the SDK's own screens (privacy, one-tap account, real name, sub-account).
 */
@RunWith(RobolectricTestRunner.class)
public class StartH5App {
    private Activity main;
    private android.webkit.WebView page;

    @Test
    public void start() throws Exception {
        GameServer server = GameServer.start(8866);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("app: " + app.getClass().getName() + ", launcher: " + launch.getComponent().getClassName());
            ActivityController<? extends Activity> game = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
            main = game.get();
            page = (android.webkit.WebView) find((ViewGroup) main.getWindow().getDecorView(), WebView.class).getView();
            System.out.println("page: " + shadowOf(page).getLastLoadedUrl());

            call("init", "onInit", "{\"onLoginMethod\":\"onLogin\",\"onLogoutMethod\":\"onLogout\"}", false);
            if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
                System.out.println("player: agrees to the privacy policy");
                click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "huounion_privacy_tv_confirm");
            }
            await("javascript:onInit(");

            call("login", "", "{}", false);
            Intent started = shadowOf(main).getNextStartedActivity();
            Activity login = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            System.out.println("player: one-tap account, real name, first sub-account");
            String[][] steps = {{"btn_fast"}, {"btn_enter"}, {"et_name", "张三"}, {"et_card", "11010119900307001X"}, {"btn_verify"}, {"ll_small"}};
            for (String[] step : steps) {
                View root = login.getWindow().getDecorView();
                until(() -> view(root, step[0]) != null && view(root, step[0]).isShown()
                        && (!(view(root, step[0]) instanceof ViewGroup) || ((ViewGroup) view(root, step[0])).getChildCount() > 0));
                View v = view(root, step[0]);
                if (step.length > 1) ((TextView) v).setText(step[1]);
                else (v instanceof ViewGroup ? ((ViewGroup) v).getChildAt(0) : v).performClick();
            }
            await("javascript:onLogin(");

            String role = "{\"event\":\"3\",\"roleId\":\"r1\",\"roleName\":\"勇者\",\"roleLevel\":\"3\",\"serverId\":\"s1\",\"serverName\":\"一区\",\"combatNum\":\"100\"}";
            call("uploadRole", "onRole", role, true);
            call("pay", "onPay", "{\"role\":" + role + ",\"order\":{\"cp_order_id\":\"cp-1\",\"product_price\":6,"
                    + "\"product_id\":\"p1\",\"product_name\":\"大饼\"}}", false);
            until(() -> shadowOf(main).peekNextStartedActivity() != null);
            System.out.println("app opens the pay page: " + shadowOf(main).getNextStartedActivity().getExtras() + "; player leaves it unpaid");
            game.pause().resume();
            await("javascript:onPay(");
            call("logout", "", "{}", false);
            await("javascript:onLogout(");
        } finally {
            server.stop();
        }
    }

    private void call(String method, String resultMethod, String params, boolean answers) throws Exception {
        String json = "{\"method\":\"" + method + "\",\"resultMethod\":\"" + resultMethod + "\",\"params\":" + params + "}";
        System.out.println("page -> postMessage(" + json + ")");
        ((H5JsCommonApi) shadowOf(page).getJavascriptInterface(H5JsCommonApi.OBJECT_NAME)).postMessage(json);
        if (answers) await("javascript:" + resultMethod + "(");
        else shadowOf(Looper.getMainLooper()).idle();
    }

    private void await(String prefix) {
        until(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).startsWith(prefix));
        System.out.println("page <- " + shadowOf(page).getLastLoadedUrl());
    }

    private static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the app did not answer in 10 s");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static View view(View root, String id) {
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static void click(View root, String id) {
        view(root, id).performClick();
    }

    private static <T> T find(ViewGroup group, Class<T> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) return type.cast(child);
            if (child instanceof ViewGroup && find((ViewGroup) child, type) != null) return find((ViewGroup) child, type);
        }
        return null;
    }
}
