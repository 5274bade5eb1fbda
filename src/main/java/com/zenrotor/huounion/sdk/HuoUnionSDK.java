/*
 * Singleton state of the union SDK. initApplication, run from Application.onCreate, loads the
 * params file and hands the app's lifecycle to an application plug-in. init stores the game's
 * activity and callback, registers lifecycle forwarding once per Application, and either loads the
 * plug-ins via initOther or shows the privacy dialog first. The public setters let other code
 * record the user token, the initialized flag, the role and the activity listener. HuoUnionHelper
 * reads that state on every call.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.local.LocalApi;
import com.zenrotor.huounion.sdk.pay.IPay;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.plugin.IApplicationPlusListener;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.plugin.PluginFactory;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.user.IUser;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.ReflectUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.zenrotor.huounion.sdk.util.SDKTools;
import com.zenrotor.huounion.sdk.view.PrivacyPolicyDialog;

/**
 * 联运SDK的状态: the game's activity and callback, the SDK params, the plug-ins, the role and the
 * logged-in user.
 */
public class HuoUnionSDK {
    /**
     * This is the game activity from the latest init; lifecycle events are forwarded only for this
     * exact instance.
     */
    private Activity activity;
    private IHuoUnionSDKCallback gameCallback;
    private SDKParams sdkParams;
    private IUser user;
    private IPay pay;
    private IActivityListener activityListener;
    private HuoUnionUserInfo gameRole;
    private UserToken userToken;
    /**
     * Each init resets this to false; in this class only setInitialized can set it true.
     */
    private boolean initialized;
    /**
     * Holds the Application the lifecycle callbacks are registered on. init compares against it so
     * the same app doesn't get a second registration.
     */
    private Application lifecycleApp;

    public static HuoUnionSDK getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static final HuoUnionSDK instance = new HuoUnionSDK();
    }

    /**
     * 应用启动时(Application.onCreate)调用: hands the app's lifecycle to the plug-in named by the
     * param HUOUNION_APPLICATION.
     */
    public void initApplication(Application app) {
        // The app context is set first, because getSDKParams below reads the assets file through
        // AppContextHelper.
        AppContextHelper.init(app);
        try {
            // The param names an IApplicationPlusListener class, which is built by reflection. Any
            // failure is only logged, such as an absent param or an unknown class, and then
            // nothing is forwarded.
            final IApplicationPlusListener listener = ReflectUtils.reflect(getSDKParams().getString("HUOUNION_APPLICATION")).newInstance().get();
            // The attach step runs before create, as in the Application lifecycle itself.
            listener.onProxyAttachBaseContext(app, app.getBaseContext());
            listener.onProxyCreate(app);
            // Only configuration changes reach the plug-in; onLowMemory does nothing.
            app.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    listener.onProxyConfigurationChanged(newConfig);
                }

                @Override
                public void onLowMemory() {
                }
            });
        } catch (Exception e) {
            LogUtils.e("application plugin: " + e);
        }
    }

    /**
     * 初始化: the privacy dialog on first run, then initOther
     */
    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean debug) {
        this.activity = activity;
        this.gameCallback = callback;
        // LogUtils.debug is static, so the latest init decides logging for the whole SDK.
        LogUtils.debug = debug;
        initialized = false;
        AppContextHelper.init(activity.getApplication());
        // For example, a first init registers on app A. A second init with the same A skips this
        // step, so each lifecycle event is forwarded once, not twice.
        if (lifecycleApp != activity.getApplication()) {
            lifecycleApp = activity.getApplication();
            lifecycleApp.registerActivityLifecycleCallbacks(lifecycle);
        }
        // When the stored privacy preference equals "2", plug-ins load at once. Any other value,
        // including none, shows PrivacyPolicyDialog instead, and initOther is not called here.
        if ("2".equals(LocalApi.getInstance().getPrefUnionPrivacyPolicy())) {
            initOther();
        } else {
            new PrivacyPolicyDialog(activity, null).show();
        }
    }

    /**
     * 加载插件(assets/huounion_plugin_config.xml); creating the user plug-in starts the channel's init
     */
    public void initOther() {
        // Plug-in info must be loaded before initPlugin can build the user and pay plug-ins.
        PluginFactory.getInstance().loadPluginInfo(activity);
        user = (IUser) PluginFactory.getInstance().initPlugin(IUser.PLUGIN_TYPE);
        pay = (IPay) PluginFactory.getInstance().initPlugin(IPay.PLUGIN_TYPE);
        // Only a missing user plug-in is reported as an init failure. A missing pay plug-in leaves
        // pay null, and HuoUnionHelper.pay reports the failure later.
        if (user == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
        }
    }

    /**
     * The game activity's lifecycle, forwarded to the channel's activity listener
     */
    private final Application.ActivityLifecycleCallbacks lifecycle = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity a, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity a) {
            // Each forward checks that the activity is the stored one, so other activities of the
            // app are ignored; created and save-state events are never forwarded.
            if (a == activity && activityListener != null) activityListener.onStart();
        }

        @Override
        public void onActivityResumed(Activity a) {
            if (a == activity && activityListener != null) activityListener.onResume();
        }

        @Override
        public void onActivityPaused(Activity a) {
            if (a == activity && activityListener != null) activityListener.onPause();
        }

        @Override
        public void onActivityStopped(Activity a) {
            if (a == activity && activityListener != null) activityListener.onStop();
        }

        @Override
        public void onActivitySaveInstanceState(Activity a, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity a) {
            // The stored activity is not cleared after destroy, so it stays referenced until the
            // next init.
            if (a == activity && activityListener != null) activityListener.onDestroy();
        }
    };

    public SDKParams getSDKParams() {
        // Loaded once, on the first call. That call also copies the protocol, policy and
        // third-party URLs into Constants, overwriting their empty defaults.
        if (sdkParams == null) {
            // AppContextHelper must already hold a context, which initApplication or init
            // provides.
            sdkParams = new SDKParams(SDKTools.getAssetFile(AppContextHelper.getContext(), Constants.SDK_PARAMS_FILE));
            Constants.USER_PROTOCOL_URL = sdkParams.getString("USER_PROTOCOL_URL");
            Constants.USER_POLICY_URL = sdkParams.getString("USER_POLICY_URL");
            Constants.USER_THIRD_PLATFORM_URL = sdkParams.getString("USER_THIRD_PLATFORM_URL");
        }
        return sdkParams;
    }

    /**
     * Returns null before init.
     */
    public Activity getContext() {
        return activity;
    }

    public IHuoUnionSDKCallback getGameCallback() {
        return gameCallback;
    }

    public IUser getUser() {
        return user;
    }

    public IPay getPay() {
        return pay;
    }

    public IActivityListener getActivityListener() {
        return activityListener;
    }

    public void setActivityListener(IActivityListener activityListener) {
        this.activityListener = activityListener;
    }

    public HuoUnionUserInfo getGameRole() {
        return gameRole;
    }

    public void setGameRole(HuoUnionUserInfo gameRole) {
        this.gameRole = gameRole;
    }

    public UserToken getUserToken() {
        return userToken;
    }

    public void setUserToken(UserToken userToken) {
        this.userToken = userToken;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isLandScape() {
        // Returns false when no activity has been stored yet.
        return activity != null && activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getCurrentPlatform() {
        // Taken from Constants, which defaults to 1.
        return Constants.CURRENT_PLATFORM;
    }
}
