/*
 * The game's entry point to the union SDK. Each call reads the current plug-ins from HuoUnionSDK.
 * When the needed plug-in is missing, it reports failure through the matching fetcher or the game
 * callback instead of throwing. Otherwise it delegates to the user or pay plug-in, and their
 * results reach the game's IHuoUnionSDKCallback.
 */
package com.zenrotor.huounion.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zenrotor.huounion.sdk.domain.NotProguard;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IHuoUnionSDKCallback;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;

/**
 * 联运SDK对游戏的接口: every call goes to the plug-ins HuoUnionSDK loaded; results come back on the
 * game's IHuoUnionSDKCallback.
 */
@NotProguard
public class HuoUnionHelper {

    /**
     * The holder class is loaded on the first getInstance call, and class initialization makes
     * that creation happen once even across threads.
     */
    public static HuoUnionHelper getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        private static final HuoUnionHelper instance = new HuoUnionHelper();
    }

    private HuoUnionHelper() {
    }

    /**
     * Read on each call, so plug-ins loaded later by initOther are picked up without caching them
     * here.
     */
    private static HuoUnionSDK sdk() {
        return HuoUnionSDK.getInstance();
    }

    /**
     * @param debug 是否输出调试日志
     */
    public void init(Activity activity, IHuoUnionSDKCallback callback, boolean debug) {
        sdk().init(activity, callback, debug);
    }

    public void login() {
        if (sdk().getUser() == null) {
            // Fires when init hasn't loaded a user plug-in; the game hears a failed login with
            // code -1.
            HuoUnionUserFetcher.accountResult(-1, "登录失败", false);
            return;
        }
        sdk().getUser().login();
    }

    public void logout() {
        // Logout, switch and the float-button calls do nothing when no user plug-in exists.
        if (sdk().getUser() != null) sdk().getUser().logout();
    }

    public void switchLogin() {
        if (sdk().getUser() != null) sdk().getUser().switchLogin();
    }

    public void showFloatButton() {
        if (sdk().getUser() != null) sdk().getUser().showFloatButton();
    }

    public void hideFloatButton() {
        if (sdk().getUser() != null) sdk().getUser().hideFloatButton();
    }

    /**
     * 上报角色; the role is kept for the next pay
     */
    public void submitRoleEvent(HuoUnionUserInfo userInfo) {
        // The role is stored before the plug-in check, so the next pay has it even when this
        // report fails.
        sdk().setGameRole(userInfo);
        if (sdk().getUser() == null) {
            // getGameCallback is null before init, so this line throws if called then.
            sdk().getGameCallback().submitRoleEventResult(-1, "上报失败");
            return;
        }
        sdk().getUser().submitRoleEvent(userInfo);
        // Success is reported as soon as the plug-in call returns, whatever the plug-in does
        // afterwards.
        sdk().getGameCallback().submitRoleEventResult(1, "上报成功");
    }

    /**
     * 支付: the game's order with the union order built from it (ext defaults to an empty JSON object)
     */
    public void pay(PayInfo payInfo) {
        if (sdk().getPay() == null) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
            return;
        }
        // A null ext becomes "{}". For example, a PayInfo with ext null builds an OrderInfo whose
        // ext is "{}".
        String ext = payInfo.getExt() == null ? "{}" : payInfo.getExt();
        OrderInfo orderInfo = new OrderInfo(payInfo.getProductId(), payInfo.getProductName(), ext);
        // The stored user token is passed as is, and it may still be null if nobody has logged in.
        sdk().getPay().pay(new PayInfoWrapper(payInfo, orderInfo), sdk().getUserToken());
    }

    /**
     * 退出游戏: the channel's exit when it has one, else onExitGameResult(-1)
     */
    public void exitGame() {
        // The channel's listener handles exit when onBackPressed returns true. Otherwise the game
        // gets -1 and may show its own dialog, for example showDefaultExitUI.
        if (sdk().getActivityListener() != null && sdk().getActivityListener().onBackPressed()) {
            return;
        }
        sdk().getGameCallback().onExitGameResult(-1);
    }

    public void killGame(Activity activity) {
        activity.finish();
        // The activity is finished first, then the app's own process is killed at once.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 默认退出界面: 退出 gives onExitGameResult(1), 取消 gives 0
     */
    public void showDefaultExitUI() {
        // The dialog is built on the activity stored by init, so calling this before init passes a
        // null context.
        new AlertDialog.Builder(sdk().getContext())
                .setTitle("退出游戏")
                .setMessage("确定要退出游戏吗?")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sdk().getGameCallback().onExitGameResult(1);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sdk().getGameCallback().onExitGameResult(0);
                    }
                })
                .show();
    }
}
