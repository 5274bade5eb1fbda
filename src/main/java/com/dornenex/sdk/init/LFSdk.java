/*
 * Initializes the SDK from the Application. It sets up stored preferences and SdkConfig, works out
 * the author and channel values, and registers activity lifecycle callbacks that show and hide the
 * floating view. When Walle channel info is present, author and channel are read from it, and each
 * key falls back to the manifest on its own. The two static activity lists are shared with other
 * screens: destroyed activities are dropped from both, and BrowserActivity finishes every entry in
 * activitys after a successful logout. Each call to init registers one more set of lifecycle
 * callbacks.
 */
package com.dornenex.sdk.init;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.dornenex.sdk.FloatController;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.floatview.FloatView;
import com.dornenex.sdk.pager.weal.WealActivity;
import com.dornenex.sdk.utils.ManifestUtil;
import com.dornenex.sdk.utils.SPUtils;
import com.dornenex.sdk.utils.log.LogU;
import com.dornenex.sdk.utils.walle.WalleChannelReader;

import java.util.ArrayList;

public class LFSdk {
    /**
     * Activities listed here are skipped by the float logic on resume and pause. BrowserActivity
     * finishes each entry after a logout succeeds, and an entry is removed when its activity is
     * destroyed.
     */
    public static ArrayList<Activity> activitys = new ArrayList<>();
    /**
     * Every created activity is recorded here once and removed again in onActivityDestroyed.
     */
    public static ArrayList<Activity> finishActivitys = new ArrayList<>();
    /**
     * The Application passed to init, used for the manifest author and channel lookups.
     */
    public static Application Kyzhcontext;
    private static final String TAG = "KyzhSdk";

    public static void init(Application context) {
        SPUtils.init(context);
        SdkConfig.initialized = true;
        SdkConfig.init(context);
        Kyzhcontext = context;
        LogU.getInstance("").e("context:"+context);
        // 检查是否存在渠道信息
        boolean hasChannelInfo = WalleChannelReader.getChannelInfoMap(
                context) != null;
        // Example: channel info with author set and coid empty gives the channel-supplied author
        // but the manifest channel. If the channel info map is null, both values come from the
        // manifest.
        if (hasChannelInfo) {
            // 读取自定义键值对
            String author = WalleChannelReader.get(context, "author");
            String coid = WalleChannelReader.get(context, "coid");
            if (TextUtils.isEmpty(author)){
                SdkConfig.author = ManifestUtil.getAuthor(Kyzhcontext);
            }else {
                SdkConfig.author = author;
                LogU.getInstance("").e("使用了waAUTHOR"+SdkConfig.author);
            }
            if (TextUtils.isEmpty(coid)){
                SdkConfig.channel = ManifestUtil.getChannel(Kyzhcontext);
            }else {
                SdkConfig.channel = coid;
                LogU.getInstance("").e("使用了waCOID"+SdkConfig.channel);
            }
        } else {
            // 从 Manifest 读取 author 和渠道 ID
            SdkConfig.author = ManifestUtil.getAuthor(Kyzhcontext);
            SdkConfig.channel = ManifestUtil.getChannel(Kyzhcontext);
        }
        LogU.getInstance("").e("AUTHOR:"+SdkConfig.author+"   COID:"+SdkConfig.channel);

        context.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                LogU.getInstance("").e("弹窗测试:onActivityCreated" + activity.getLocalClassName());
                // Activities are recorded here on creation and removed when destroyed.
                if (!finishActivitys.contains(activity)) {
                    finishActivitys.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityStarted" + activity.getLocalClassName());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The float view is shown only for activities not in activitys, only once a
                // session token exists, and only while the float is enabled. Its click opens
                // WealActivity from the resumed activity, and the listener is set before attach.
                if (!activitys.contains(activity) && !TextUtils.isEmpty(SdkConfig.sdkToken) && SdkConfig.floatEnabled) {
                    LogU.getInstance("").e("弹窗测试:onActivityResumed2");
                    FloatView.getView(activity).setVisibility(View.VISIBLE);
                    FloatController.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WealActivity.start(activity);
                        }
                    });
                    FloatController.attach(activity);
                    LogU.getInstance("").e("弹窗测试:onActivityResumed3");
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityPaused" + activity.getLocalClassName());
                // Uses the same exclusion as onActivityResumed, so activities listed in activitys
                // leave the float controller's mode unchanged.
                if (!activitys.contains(activity)) {
                    FloatController.setMode(1);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                LogU.getInstance("").e("弹窗测试:onActivityStopped" + activity.getLocalClassName());
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Removing the activity from both lists drops the static references to it; remove
                // does nothing for an activity that is not listed.
                activitys.remove(activity);
                finishActivitys.remove(activity);
            }
        });

    }
}
