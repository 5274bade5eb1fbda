/*
 * Bridges page JavaScript to the game SDK. postMessage takes a JSON envelope naming a method, a
 * result function and params, checks that the method is a public (String, JsonObject) method
 * declared here, drops repeats within 500 ms and posts a reflective call to it on the Handler's
 * thread. Bridge methods forward to the HuoUnionHelper and save JavaScript function names that the
 * shared SDK callback later answers through callbackJs, which loads a javascript: URL on the web
 * view. A lifecycle hook pauses, resumes and finally tears down the web view along with the owning
 * activity.
 */
package com.zenrotor.h5app.web.js;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NotProguard;
import com.zenrotor.h5app.model.JSParam;
import com.zenrotor.h5app.model.OrderRoleInfo;
import com.zenrotor.h5app.model.ResultData;
import com.zenrotor.huounion.sdk.util.ReflectUtils;
import com.zenrotor.h5app.web.IWebView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zenrotor.huounion.sdk.HuoUnionHelper;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class H5JsCommonApi {
    public final String TAG = "H5JsCommonApi";
    public static final String OBJECT_NAME = "HuoUnionH5ToAndSdk";
    /**
     * Last accepted call time per bridge method name, in milliseconds, for the 500 ms repeat
     * filter in postMessage.
     */
    private Map<String, Long> clickTimeMap = new HashMap<>();
    private Application appContext;
    private Activity mActivity;
    private IWebView webview;
    HuoUnionHelper sdkHelper;
    /**
     * JavaScript function names saved by bridge calls and read later by the SDK callback; each
     * call overwrites the previous name, so the latest caller receives the result.
     */
    private String payResultMethod;
    private String exitGameResultMethod;
    private String initResultMethod;
    private String uploadRoleMethod;
    private String onLoginMethod;
    private String onLogoutMethod;


    /**
     * The lifecycle hook registered here ties the web view's pause, resume and destroy to this
     * activity alone; events for other activities are ignored.
     */
    public H5JsCommonApi(Activity activity, HuoUnionHelper huoUnionHelper, IWebView iWebView) {
        mActivity = activity;
        webview = iWebView;
        appContext = mActivity.getApplication();
        sdkHelper = huoUnionHelper;

        appContext.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity == mActivity) {
                    ReflectUtils.reflect(webview)
                            .method("onResume");
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (activity == mActivity) {
                    ReflectUtils.reflect(webview)
                            .method("onPause");
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (activity == mActivity) {
                    // Unregisters before teardown so the application stops calling into an object
                    // whose activity and web view are about to be nulled.
                    appContext.unregisterActivityLifecycleCallbacks(this);
                    onDestroy();
                }
            }
        });


    }

    /**
     * Loads javascript:method('json') on the web view, so the page function receives the result as
     * one single-quoted string to parse; loadUrl is reached by reflection because IWebView does
     * not declare it.
     */
    private void callbackJs(String method, Object callback) {
        LogUtils.e("javascript:" + method + "('" + new Gson().toJson(callback) + "')");
        ReflectUtils.reflect(webview).method("loadUrl", "javascript:" + method + "('" + new Gson().toJson(callback) + "')");
    }

    /**
     * Order matters: destroy the view, mark the UI closed so late dialogs cancel, drop queued
     * bridge calls, then null the references.
     */
    private void onDestroy() {

        try {
            ReflectUtils.reflect(webview).method("destroy");
        } catch (ReflectUtils.ReflectException e) {
            e.printStackTrace();
        }
        webview.markUiClose();
        mActivity = null;
        mHandler.removeCallbacksAndMessages(null);
        webview = null;
    }


    /**
     * Created on the constructing thread, whose looper runs every posted bridge call.
     */
    Handler mHandler = new Handler();


    /**
     * Entry point for page script; the envelope is parsed with Gson into method, resultMethod and
     * params, and any parse or dispatch exception is printed and swallowed.
     */
    @JavascriptInterface
    public void postMessage(final String json) throws Exception {
        LogUtils.e("调用了js:" + json);
        try {
            JSParam param = new Gson().fromJson(json, JSParam.class);
            final String method = param.getMethod();
            final String resultMethod = param.getResultMethod();
            // Missing params become an empty object, so bridge methods reached from here get a
            // non-null JsonObject.
            final JsonObject paramsObj = param.getParams() == null ? new JsonObject() : param.getParams();
            // Unknown names are dropped before the repeat filter records them.
            if (!isBridgeMethod(method)) {
                return;
            }
            // Ignore repeated calls of the same method within 500 ms
            Long time = clickTimeMap.get(method);
            if (time != null && System.currentTimeMillis() - time < 500) {
                return;
            } else {
                // Only accepted calls refresh the time: calls at 0, 300 and 600 ms run at 0 and
                // 600, since 300 - 0 < 500 but 600 - 0 >= 500.
                clickTimeMap.put(method, System.currentTimeMillis());
            }
            // Dispatch is deferred to the Handler's thread and made by name with the result
            // function and params.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        ReflectUtils.reflect(H5JsCommonApi.this).method(method, resultMethod, paramsObj);
                    } catch (ReflectUtils.ReflectException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Accepts only public methods taking (String, JsonObject) whose declaring class is exactly
     * this one; a null name, a different signature or a private helper such as onDestroy or
     * callbackJs returns false.
     */
    private static boolean isBridgeMethod(String name) {
        if (name == null) return false;
        try {
            Method m = H5JsCommonApi.class.getMethod(name, String.class, JsonObject.class);
            return m.getDeclaringClass() == H5JsCommonApi.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    @NotProguard
    public void closeWeb(String resultMethod, JsonObject paramsObj) {
        mActivity.finish();
    }

    @NotProguard
    public void exitGame(String resultMethod, JsonObject paramsObj) {
        // Kept for onExitGameResult, which answers the page only in the cancel case.
        exitGameResultMethod = resultMethod;
        sdkHelper.exitGame();
    }

    @NotProguard
    public void hideFloatButton(String resultMethod, JsonObject paramsObj) {
        sdkHelper.hideFloatButton();
    }

    /**
     * Hiding and showing act only while the view is attached and has a title view.
     */
    @NotProguard
    public void hideTitleBar(String resultMethod, JsonObject paramsObj) {
        if (webview == null) return;
        if (webview.getTitleView() != null) webview.getTitleView().setVisibility(View.GONE);
    }

    /**
     * Params are read as a string map; onLoginMethod and onLogoutMethod name the page functions
     * for later login and logout results, and a missing key keeps the previous name.
     */
    @NotProguard
    public void init(String resultMethod, JsonObject paramsObj) {

        Map<String, String> map = new Gson().fromJson(paramsObj, new TypeToken<Map<String, String>>() {
        }.getType());

        LogUtils.e("init", paramsObj.toString());

        if (map.containsKey("onLoginMethod")) {
            onLoginMethod = map.get("onLoginMethod");

        }

        if (map.containsKey("onLogoutMethod")) {
            onLogoutMethod = map.get("onLogoutMethod").toString();

        }
        initResultMethod = resultMethod;
        sdkHelper.init(mActivity, iHuoUnionSDKCallback, true);
    }


    /**
     * Single SDK callback shared by all bridge requests; it maps each SDK event to the stored
     * function name and sends a ResultData through callbackJs.
     */
    private IHuoUnionSDKCallback iHuoUnionSDKCallback = new IHuoUnionSDKCallback() {

        @Override
        public void onExitGameResult(int code) {
            LogUtils.e("onExitGameResult:" + code);
            // Code 0 reports the cancellation to the page, 1 kills the game, -1 shows the SDK's
            // default exit UI; other codes do nothing.
            if (code == 0) {
                ResultData resultData = ResultData.result(code, "取消退出");
                callbackJs(exitGameResultMethod, resultData);
            } else if (code == 1) {
                HuoUnionHelper.getInstance().killGame(mActivity);
            } else if (code == -1) {
                HuoUnionHelper.getInstance().showDefaultExitUI();
            }
        }

        @Override
        public void onInitResult(int code, String msg) {
            LogUtils.e(TAG, "onInitResult status:" + code, "msg:" + msg);
            // SDK success code 1 becomes 200 for the page and every other code passes through
            // unchanged, e.g. 1 gives 200 and -2 stays -2.
            ResultData resultData = ResultData.result(code == 1 ? 200 : code, msg);
            callbackJs(initResultMethod, resultData);
        }

        @Override
        public void onLoginSuccess(UserToken userToken) {
            // Only the member id and user token go to the page, under their SDK field names, with
            // code 200.
            Map map = new HashMap<>();
            map.put("cp_mem_id", userToken.cp_mem_id);
            map.put("cp_user_token", userToken.cp_user_token);
            ResultData resultData = ResultData.result(200, "登录成功", map);
            callbackJs(onLoginMethod, resultData);
        }

        @Override
        public void onLoginFail(int code, String msg) {
            ResultData resultData = ResultData.result(code, msg);
            LogUtils.e("javascript:" + onLogoutMethod + "(" + new Gson().toJson(resultData) + ")");
            callbackJs(onLogoutMethod, resultData);
        }

        @Override
        public void onLogoutFinished(int code) {
            ResultData resultData = ResultData.result(code, "");
            callbackJs(onLogoutMethod, resultData);
        }

        @Override
        public void onPaySuccess() {
            ResultData resultData = ResultData.result(200, "支付成功");
            callbackJs(payResultMethod, resultData);
        }

        @Override
        public void onPayFail(int code, String msg) {
            ResultData resultData = ResultData.result(code, msg);
            callbackJs(payResultMethod, resultData);
        }

        @Override
        public void submitRoleEventResult(int code, String msg) {
            LogUtils.e(TAG, "submitRoleEventResult status:" + code, "msg:" + msg);
            ResultData resultData = ResultData.result(code == 1 ? 200 : code, msg);
            callbackJs(uploadRoleMethod, resultData);
        }
    };

    @NotProguard
    public void login(String resultMethod, JsonObject paramsObj) {
        sdkHelper.login();


    }

    @NotProguard
    public void logout(String resultMethod, JsonObject paramsObj) {
        sdkHelper.logout();
    }

    @NotProguard
    public void pay(String resultMethod, JsonObject paramsObj) {
        // Saved before parsing so a parse failure can still be reported to the page as -1.
        payResultMethod = resultMethod;
        OrderRoleInfo info = null;
        try {
            LogUtils.e("参数信息:" + (new Gson().toJson(paramsObj)));

            info = new Gson().fromJson(paramsObj, OrderRoleInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            ResultData resultData = ResultData.result(-1, "参数解析错误");
            callbackJs(payResultMethod, resultData);
            return;

        }

        // The role is submitted before the order is paid, both read from the same params object.
        sdkHelper.submitRoleEvent(info.getRole());
        sdkHelper.pay(info.getOrder());
    }

    @NotProguard
    public void showFloatButton(String resultMethod, JsonObject paramsObj) {
        sdkHelper.showFloatButton();
    }

    @NotProguard
    public void showTitleBar(String resultMethod, JsonObject paramsObj) {
        if (webview == null) return;
        if (webview.getTitleView() != null) webview.getTitleView().setVisibility(View.VISIBLE);
    }

    @NotProguard
    public void switchLogin(String resultMethod, JsonObject paramsObj) {
        sdkHelper.switchLogin();
    }


    @NotProguard
    public void uploadRole(String resultMethod, JsonObject paramsObj) {
        Map<String, String> map = new Gson().fromJson(paramsObj, new TypeToken<Map<String, String>>() {
        }.getType());
        LogUtils.e("uploadRole", map);

        // Role submission answers through submitRoleEventResult, which maps 1 to 200 the same way
        // as init.
        uploadRoleMethod = resultMethod;

        HuoUnionUserInfo userInfo = null;
        Gson gson = new Gson();
        try {
            // The string map is turned back into JSON and parsed into the SDK's user info type; a
            // parse failure returns without any page callback.
            userInfo = gson.fromJson(gson.toJson(map), HuoUnionUserInfo.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return;
        }
        sdkHelper.submitRoleEvent(userInfo);
    }
}
