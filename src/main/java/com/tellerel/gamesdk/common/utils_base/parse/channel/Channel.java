/*
 * Abstract base for one channel. Subclasses implement init, login, switch, logout, pay, data
 * reporting and exit, and may override the empty lifecycle hooks forwarded from the activity. The
 * concrete helper methods turn a channel's outcome into the listener calls the project expects.
 * Login and switch success both go through oauth, which parses the user JSON into a parameter map.
 * The success listener receives null for init, logout and the no-exit-dialog case, and receives
 * that map after a login or switch.
 */
package com.tellerel.gamesdk.common.utils_base.parse.channel;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * A channel (the login/pay SDK a build ships with). Subclasses do the channel's calls and report
 * through the helpers below: a login or switch hands the channel's user (its JSON) for authorize
 * as oauth type 100; failures carry the codes the project maps (1501 login, 1503 switch, 1504
 * switch cancelled).
 */
public abstract class Channel {

    public abstract String getChannelID();

    protected abstract void initChannel();

    public abstract boolean isSupport(int funcType);

    public abstract void init(Context context, HashMap<String, Object> initMap, CallBackListener initCallBackListener);

    public abstract void login(Context context, HashMap<String, Object> loginMap, CallBackListener loginCallBackListener);

    public abstract void switchAccount(Context context, CallBackListener changeAccountCallBackLister);

    public abstract void logout(Context context, CallBackListener logoutCallBackLister);

    public abstract void pay(Context context, HashMap<String, Object> payMap, CallBackListener payCallBackListener);

    public abstract void reportData(Context context, HashMap<String, Object> dataMap);

    public abstract void exit(Context context, CallBackListener exitCallBackLister);

    /**
     * Every hook from here down has an empty body, so a subclass overrides only the events its
     * channel needs and the rest are ignored.
     */
    public void kyzhAppOnCreate(Application application) {
    }

    public void onConfigurationChanged(Context context, Configuration newConfig) {
    }

    public void onStart(Context context) {
    }

    public void onRestart(Context context) {
    }

    public void onResume(Context context) {
    }

    public void onPause(Context context) {
    }

    public void onStop(Context context) {
    }

    public void onDestroy(Context context) {
    }

    public void onNewIntent(Context context, Intent intent) {
    }

    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {
    }

    public void initOnSuccess(CallBackListener listener) {
        listener.onSuccess(null);
    }

    public void loginOnSuccess(String userJson, CallBackListener listener) {
        oauth(userJson, listener);
    }

    /**
     * Code 1501 is fixed here whatever the channel's own error was; the message passes through
     * unchanged.
     */
    public void loginOnFail(String msg, CallBackListener listener) {
        listener.onFailure(1501, msg);
    }

    public void switchAccountOnSuccess(String userJson, CallBackListener listener) {
        oauth(userJson, listener);
    }

    public void switchAccountOnFail(String msg, CallBackListener listener) {
        listener.onFailure(1503, msg);
    }

    public void switchAccountOnCancel(String msg, CallBackListener listener) {
        listener.onFailure(1504, msg);
    }

    public void logoutOnSuccess(CallBackListener listener) {
        listener.onSuccess(null);
    }

    /** The channel has no exit dialog of its own: the game is told to show one. */
    public void channelNotExitDialog(CallBackListener listener) {
        listener.onSuccess(null);
    }

    /**
     * Copies each top-level key of the user JSON into the map; nested objects and arrays stay as
     * org.json JSONObject or JSONArray values rather than being flattened. Invalid JSON is
     * reported as a login failure with code 1501, even when called from switchAccountOnSuccess.
     */
    private void oauth(String userJson, CallBackListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(userJson);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.get(key));
            }
        } catch (JSONException e) {
            loginOnFail(e.getMessage(), listener);
            return;
        }
        // Added after the JSON keys, so a user JSON carrying its own PARAMS_OAUTH_TYPE is
        // overwritten with 100; for example {"uid":"7"} yields {uid=7, PARAMS_OAUTH_TYPE=100}.
        params.put("PARAMS_OAUTH_TYPE", 100);
        listener.onSuccess(params);
    }
}
