/*
 * Sets up the SDK when the process starts and when the game starts, and fetches the app's remote
 * configuration. initApplication prepares the caches and loads project, channel and plugin data.
 * init then stores the game's id and keys in BaseCache, loads SDK info and URLs, and reports
 * success on the UI thread. getConfig later reads those cached keys to sign a GET request and
 * copies the decoded channel settings back into BaseCache. The init flag is kept both in a static
 * field and in the cache.
 */
package com.tellerel.gamesdk.module.init;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tellerel.gamesdk.bean.BaseInfo;
import com.tellerel.gamesdk.bean.ConfigInfo;
import com.tellerel.gamesdk.common.utils_base.cache.ApplicationCache;
import com.google.gson.Gson;
import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.tellerel.gamesdk.common.utils_base.net.RequestExecutor;
import com.tellerel.gamesdk.common.utils_base.net.base.HttpUrl;
import com.tellerel.gamesdk.common.utils_base.net.request.RequestCallback;
import com.tellerel.gamesdk.common.utils_base.parse.channel.ChannelManager;
import com.tellerel.gamesdk.common.utils_base.parse.plugin.PluginManager;
import com.tellerel.gamesdk.common.utils_base.parse.project.ProjectManager;
import com.tellerel.gamesdk.common.utils_base.utils.LogUtils;
import com.dornenex.sdk.utils.RequestUtils;
import com.tellerel.gamesdk.common.utils_business.cache.BaseCache;
import com.tellerel.gamesdk.common.utils_business.cache.SDKInfoCache;
import com.tellerel.gamesdk.common.utils_business.cache.SharePreferencesCache;
import com.tellerel.gamesdk.common.utils_business.config.UrlConfig;
import com.tellerel.gamesdk.common.utils_ui.ToastUtils;

import java.util.HashMap;

/**
 * 初始化模块
 *
 */
public class InitManager {

    /**
     * Double-checked locking: volatile makes the fully built instance visible to other threads
     * once the unsynchronized null check sees it.
     */
    private static volatile InitManager INSTANCE;
    /**
     * Static and not volatile, so the flag belongs to the class rather than the instance;
     * setInitState also mirrors it into BaseCache under is_init.
     */
    private static boolean initState;

    private final String TAG = getClass().getSimpleName();

    private InitManager() {
    }

    public static InitManager getInstance() {
        if (INSTANCE == null) {
            synchronized (InitManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InitManager();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 在Application中做的一些事
     */
    public void initApplication(Application cxt, Context context, boolean isdebug) {
        // The Application goes to the process-wide caches, while the separate Context feeds the
        // project, channel, preference and plugin loaders; call this before init, whose cache
        // writes go through BaseCache.
        ApplicationCache.init(cxt);
        LogUtils.setDebugLogModel(isdebug);
        ProjectManager.init(context).loadAllProjects();
        BaseCache.init(cxt);
        ChannelManager.init(context)
                .loadChannel();
        new SharePreferencesCache(context).init();
        PluginManager.init(context).loadAllPlugins();
    }

    public void init(final Activity activity, final String gameid, final String gamekey, final String paykey, final CallBackListener callBackListener) {
        Log.e(TAG, "init: ");
        // These go in first because getConfig reads game_id and game_key back to build and sign
        // its request, and PurchaseManager reads game_id and game_pay.
        BaseCache.getInstance().put("game_id", gameid);
        BaseCache.getInstance().put("game_key", gamekey);
        BaseCache.getInstance().put("game_pay", paykey);
        SDKInfoCache.getDefault(activity.getApplication());
        UrlConfig.initUrl();
        // No server call happens here; startInitLogic only marks the SDK initialized and reports
        // success.
        startInitLogic(activity, callBackListener);
    }

    /**
     * 获取app配置信息
     */
    public void getConfig(String channelid, final RequestCallback callback) {

        //web请求

        HashMap<String, Object> map = new HashMap<>();
        String time = RequestUtils.getTime();
        // init must have run first, since toString() is called directly on the cached values.
        String appId = BaseCache.getInstance().get("game_id").toString();
        String gameKey = BaseCache.getInstance().get("game_key").toString();
        map.put("appid", appId);
        map.put("author", channelid);
        map.put("time", time);
        // The signature is the MD5 of appid, channel id, time and game key joined with no
        // separator; e.g. appid 10, channel c, time t and key k give md5("10ctk"). The game key
        // itself is never sent as a parameter.
        map.put("sign", RequestUtils.md5(appId + channelid + time + gameKey));


        Log.d("sdkinit", "init url:" + BaseCache.getInstance().get("sdk_url").toString() + HttpUrl.SDKConfig);
        Log.d("sdkinit", "init gameAppid:" + appId);
        Log.d("sdkinit", "init channelid:" + channelid);

        // sdk_url must already be cached; it is joined with the SDKConfig path.
        new RequestExecutor.Builder().setUrl(BaseCache.getInstance().get("sdk_url").toString() + HttpUrl.SDKConfig)
                .setMethod("GET")
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(Object object) {
                        Gson gson = new Gson();
                        try {
                            BaseInfo info = gson.fromJson(object.toString(), BaseInfo.class);
                            // Only code "1" counts as success; the data field is AES-ECB decoded
                            // before being parsed as ConfigInfo.
                            if (TextUtils.equals(info.getCode(), "1")) {
                                ConfigInfo configInfo = gson.fromJson(RequestUtils.aesEcbDecode(info.getData()), ConfigInfo.class);
                                // 保存渠道配置
                                BaseCache.getInstance().put("game_channel_app_id", configInfo.getAppid());
                                BaseCache.getInstance().put("game_channel_login", configInfo.getLogin_key());
                                BaseCache.getInstance().put("game_channel_pay", configInfo.getPay_key());
                                BaseCache.getInstance().put("", configInfo.getIs_login());
                                BaseCache.getInstance().put("", configInfo.getIs_pay());
                                // Callers receive the parsed ConfigInfo only after the channel app
                                // id and keys are cached.
                                callback.onSuccess(configInfo);
                            } else {
                                ToastUtils.showToast(BaseCache.getInstance().getApplication(), info.getMessage());
                                // A server-side rejection maps to 1004, with the server's code and
                                // message appended.
                                callback.onFailure(1004, "参数错误" + info.getCode() + info.getMessage());
                            }
                        } catch (Exception e) {
                            // Any exception ends as 1206 after a toast, including a null info from
                            // an empty body or data that fails to decode.
                            ToastUtils.showToast(BaseCache.getInstance().getApplication(), "NET_DATA_EXCEPTION" + e.getMessage());
                            callback.onFailure(1206, "解析错误");
                        }
                    }

                    @Override
                    public void onFailure(int errCode, String message) {
                        Log.e(TAG, "onFailure: " + errCode + "---" + message);
                        // Transport failures are logged with their original code but always
                        // reported as 1202.
                        callback.onFailure(1202, "访问失败");
                    }
                })
                .setParams(map).build().startRequest();
    }

    private void initFunctionPlugin(Activity activity) {
    }

    private void startInitLogic(final Activity activity, final CallBackListener callBackListener) {
        // Posting to the UI thread means the listener runs there even when init is called from
        // another thread, and getInitState stays false until this runnable has run.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setInitState(true);
                callBackListener.onSuccess(null);
            }
        });
    }

    public void setInitState(boolean b) {
        initState = b;
        // Keeps the flag readable through BaseCache for code that does not hold this manager.
        BaseCache.getInstance().put("is_init", initState);
    }

    public boolean getInitState() {
        return initState;
    }
}
