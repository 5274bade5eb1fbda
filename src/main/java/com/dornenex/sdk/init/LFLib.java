/*
 * Holds the game-facing entry points and the static state they share: the activity given to init,
 * the keys, and the listeners other SDK code calls back. init must run first, since it stores
 * context, which startLogin, cleanData and the pact dialog use, and appId, which every request
 * sends. Each call goes through ApiClient, so every listener runs later on the main thread.
 * Payment watches the app's activity lifecycle to query the order once the paying activity comes
 * back. logOut and Kyzhlogout share cleanData to reset the session.
 */
package com.dornenex.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.FloatController;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.beans.Config;
import com.dornenex.sdk.beans.PactBean;
import com.dornenex.sdk.listener.AccountListener;
import com.dornenex.sdk.listener.EmptyListener;
import com.dornenex.sdk.listener.GuestLoginListener;
import com.dornenex.sdk.listener.InitListener;
import com.dornenex.sdk.listener.LogoutListener;
import com.dornenex.sdk.listener.PayListener;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.pager.browser.BrowserActivity;
import com.dornenex.sdk.pager.login.LFLoginActivity;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.dialog.PrivacyHintDialog;
import com.dornenex.sdk.utils.log.LogU;
import com.dornenex.sdk.utils.service.KyzhService;
import com.google.gson.JsonObject;

/**
 * The SDK's API for the game: init, login, logout, pay, role report and the switch listeners.
 */
public class LFLib {
    public static Activity context;
    public static String appId, loginKey, payKey;
    public static AccountListener accountListener;
    public static AccountListener changeSmallListener;
    public static LogoutListener changeAmountListener;
    public static LogoutListener logofflistener;

    /**
     * Loads the server config into SdkConfig.config; floating turns the float ball on, pact queues
     * the privacy hint.
     */
    public static void init(Activity activity, String appId, String loginKey, String payKey, boolean floating, final boolean pact, final InitListener listener) {
        // These fields are set before the request is built, so sdk_config already carries this
        // appId.
        context = activity;
        LFLib.appId = appId;
        LFLib.loginKey = loginKey;
        LFLib.payKey = payKey;
        SdkConfig.floatEnabled = floating;
        ApiClient.request("sdk_config", Config.Data.class, new RequestListener<Config.Data>() {
            @Override
            public void onSuccess(Config.Data data) {
                // The config is stored before listener.success, so the game can read
                // SdkConfig.config in its success code.
                SdkConfig.config = data;
                listener.success();
                // The pact request only runs after the config succeeds; if it fails, the message
                // is only logged.
                if (pact) {
                    ApiClient.request("sdk_pact", PactBean.class, new RequestListener<PactBean>() {
                        @Override
                        public void onSuccess(PactBean bean) {
                            // The dialog is shown on the activity given to init, not necessarily
                            // the one in front.
                            PrivacyHintDialog.showPactDialog(context, bean, new EmptyListener() {
                                @Override
                                public void notice() {
                                    LogU.getInstance("Kyzh").d("同意隐私政策");
                                }
                            });
                        }

                        @Override
                        public void error(String msg) {
                            LogU.getInstance("Kyzh").e(msg);
                        }
                    });
                }
            }

            @Override
            public void error(String msg) {
                // On failure SdkConfig.config keeps its earlier value, which is null on the first
                // run, and the game's error callback gets no message.
                LogU.getInstance("Kyzh").e(msg);
                listener.error();
            }
        });
    }

    /** Opens the login screens; the chosen sub-account ends the login through the listener. */
    public static void startLogin(AccountListener listener) {
        // The listener is kept statically, so each call replaces the previous one.
        accountListener = listener;
        LFLoginActivity.start(context);
    }

    public static void logOut(final LogoutListener listener) {
        ApiClient.request("sdk_logout", Code.class, new RequestListener<Code>() {
            @Override
            public void onSuccess(Code code) {
                // When the code is not 1, the token, the saved token and the float ball are left
                // as they were.
                if (code.getCode() != 1) {
                    listener.error(code.getMessage());
                    return;
                }
                // The ball is removed and its mode reset to 0 before the session is cleared, and
                // the game is told last.
                FloatController.reset(0);
                cleanData();
                listener.success();
            }

            @Override
            public void error(String msg) {
                listener.error(msg);
            }
        });
    }

    /** Told when the account is switched (or logged out by the SDK), so the game logs in again. */
    public static void setChangeAmountListener(LogoutListener listener) {
        changeAmountListener = listener;
    }

    /** Told when the player switches to another sub-account. */
    public static void setChangeSmallListener(AccountListener listener) {
        changeSmallListener = listener;
    }

    /**
     * Creates the order on the server and opens its pay page; when the game's activity is back,
     * the order's state goes to the listener.
     */
    public static void startPay(final Activity activity, String orderId, String serverId, String money, String roleId, String extInfo, final PayListener listener) {
        ApiClient.request("sdk_pay", JsonObject.class, new RequestListener<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data) {
                // The server's order id, not the game's cp_order_id, is what the later query sends
                // and what success reports; a missing order_id or pay_url makes the call throw
                // here.
                final String order = data.get("order_id").getAsString();
                // The callback is registered before the pay page opens, so the pause that
                // BrowserActivity causes is seen and sets left.
                activity.getApplication().registerActivityLifecycleCallbacks(new PayBack(activity) {
                    @Override
                    void back() {
                        // The query runs on any return to the activity, whether or not anything
                        // was paid; only code 1 counts as success.
                        ApiClient.request("sdk_pay_query", Code.class, new RequestListener<Code>() {
                            @Override
                            public void onSuccess(Code code) {
                                if (code.getCode() == 1) {
                                    listener.success(order);
                                } else {
                                    listener.error(code.getMessage());
                                }
                            }

                            @Override
                            public void error(String msg) {
                                listener.error(msg);
                            }
                        }, "order_id", order);
                    }
                });
                BrowserActivity.start(activity, "支付", data.get("pay_url").getAsString());
            }

            @Override
            public void error(String msg) {
                listener.error(msg);
            }
        }, "cp_order_id", orderId, "server_id", serverId, "money", money, "role_id", roleId, "ext", extInfo);
    }

    /**
     * Reports the role: code 1 calls success, and any other code or a failure calls error with the
     * message.
     */
    public static void pushRoleInfo(String roleName, String roleId, String level, String power, String zoneId, String zoneName, final GuestLoginListener listener) {
        ApiClient.request("sdk_role", Code.class, new RequestListener<Code>() {
            @Override
            public void onSuccess(Code code) {
                if (code.getCode() == 1) {
                    listener.success();
                } else {
                    listener.error(code.getMessage());
                }
            }

            @Override
            public void error(String msg) {
                listener.error(msg);
            }
        }, "role_name", roleName, "role_id", roleId, "level", level, "power", power, "server_id", zoneId, "server_name", zoneName);
    }

    /** Logs out on the SDK's side and tells the game through the change listener. */
    public static void Kyzhlogout() {
        // Unlike logOut, no server call is made and the float ball is not reset.
        cleanData();
        if (changeAmountListener != null) {
            changeAmountListener.success();
        }
    }

    /** Finishes the SDK's own activities. */
    public static void KyzhFinishAllActivity() {
        // The loop iterates over a copy, so it does not depend on the list staying unchanged while
        // activities finish.
        for (Activity activity : LFSdk.activitys.toArray(new Activity[0])) {
            activity.finish();
        }
    }

    /** Forgets the session: token, saved token and heartbeat. */
    public static void cleanData() {
        SdkConfig.sdkToken = null;
        // The saved token is overwritten with an empty string rather than removed.
        SPUtils.setSPAccountToken("");
        // Before init, context is null and the heartbeat service is not stopped.
        if (context != null) {
            context.stopService(new Intent(context, KyzhService.class));
        }
    }

    /** Runs back() once when the paying activity resumes. */
    private abstract static class PayBack implements Application.ActivityLifecycleCallbacks {
        private final Activity activity;
        /**
         * left becomes true only after the paying activity has paused, so the resume that follows
         * the pay page triggers back(), not an earlier one.
         */
        private boolean left;

        PayBack(Activity activity) {
            this.activity = activity;
        }

        abstract void back();

        @Override
        public void onActivityPaused(Activity a) {
            // The |= keeps left true once it is set; pauses of other activities leave it
            // unchanged.
            left |= a == activity;
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && left) {
                // Unregistering before back() makes the query run once; otherwise every later
                // resume would query again.
                a.getApplication().unregisterActivityLifecycleCallbacks(this);
                back();
            }
        }

        @Override
        public void onActivityCreated(Activity a, Bundle b) {
        }

        @Override
        public void onActivityStarted(Activity a) {
        }

        @Override
        public void onActivityStopped(Activity a) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle b) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
        }
    }
}
