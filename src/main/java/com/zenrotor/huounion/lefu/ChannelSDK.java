/*
 * Connects the union SDK's init, login, logout, pay, role reporting and activity lifecycle to the
 * channel's SDKAPI, through one shared instance. sdkInitWrapper must run first: it registers the
 * instance as the activity listener and starts SDKAPI.init with an account listener. That listener
 * then turns login, logout and login-failure events into HuoUnionUserFetcher calls. Each entry
 * point reads the current Activity from HuoUnionSDK and stops, or reports failure, when it is
 * null. The isSwitchAccount flag, set by UserImpl before login or logout, is passed along with
 * each login failure.
 */
package com.zenrotor.huounion.lefu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.HuoUnionAppFetcher;
import com.zenrotor.huounion.sdk.domain.pojo.Mem;
import com.zenrotor.huounion.sdk.domain.pojo.OrderInfo;
import com.zenrotor.huounion.sdk.domain.pojo.UserToken;
import com.zenrotor.huounion.sdk.pay.HuoUnionPayFetcher;
import com.zenrotor.huounion.sdk.pay.PayInfo;
import com.zenrotor.huounion.sdk.pay.PayInfoWrapper;
import com.zenrotor.huounion.sdk.plugin.IActivityListener;
import com.zenrotor.huounion.sdk.user.HuoUnionUserFetcher;
import com.zenrotor.huounion.sdk.user.HuoUnionUserInfo;
import com.zenrotor.huounion.sdk.util.LogUtils;
import com.zenrotor.huounion.sdk.util.SDKParams;
import com.tellerel.gamesdk.GameInfoSetting;
import com.tellerel.gamesdk.api.SDKAPI;
import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;
import com.tellerel.gamesdk.bean.params.GameRoleParams;
import com.tellerel.gamesdk.bean.params.PayParams;
import com.tellerel.gamesdk.listener.AccountCallBackLister;
import com.tellerel.gamesdk.listener.ExitCallBackLister;
import com.tellerel.gamesdk.listener.InitCallBackLister;
import com.tellerel.gamesdk.listener.PurchaseCallBackListener;

import org.json.JSONObject;

/**
 * 注意：
 * 本类包含渠道的核心初始化登录和支付过程
 * 除接口函数外，其他函数可自定义
 */
public class ChannelSDK implements IActivityListener {

    private static final String TAG = "lefu";
    /**
     * Written only through setSwitchAccount and read when a login failure is reported. It does not
     * change which SDKAPI calls are made.
     */
    private boolean isSwitchAccount = false;

    public static ChannelSDK getInstance() {
        // The holder class is initialised on first access, so the instance is created lazily. JVM
        // class initialisation makes that creation happen once.
        return ChannelSDK.SingletonHolder.instance;
    }

    //静态内部类方式的单例模式
    public static class SingletonHolder {
        public static ChannelSDK instance = new ChannelSDK();
    }


    private static String hint = "游戏需要读取手机状态以及SDCard存储权限";

    public void sdkInitWrapper(Activity context) {
        // Registering before init lets the lifecycle overrides below forward activity events to
        // SDKAPI.
        HuoUnionSDK.getInstance().setActivityListener(this);
        sdkInit();
    }


    /**
     * appid, login_key and paykey stay empty until sdkInit copies them from SDKParams, and
     * GameInfoSetting receives those values.
     */
    private String appid = "";

    private String login_key = "";

    private String paykey = "";


    /**
     * [渠道SDK初始化]<br/>
     * 根据所接渠道SDK需要，在此添加初始化相关代码
     */
    private void sdkInit() {
        Log.d(TAG, "sdkInit");

        final Activity context = HuoUnionSDK.getInstance().getContext();
        // Without an Activity, init is reported as failed at once and SDKAPI is never initialised.
        if (context == null) {
            HuoUnionAppFetcher.onResult(-1, "初始化失败");
            return;
        }
        SDKParams sdkParams = HuoUnionSDK.getInstance()
                .getSDKParams();
        appid = sdkParams.getString("APPID");
        login_key = sdkParams.getString("LOGIN_KEY");
        paykey = sdkParams.getString("PAY_KEY");

        GameInfoSetting gameInfoSet = new GameInfoSetting(appid, login_key, paykey);
        SDKAPI.getInstance().init(context, gameInfoSet, new AccountCallBackLister() {/**帐号接口监听**/
            @Override
            public void onAccountEventCallBack(AccountEventResultInfo result) {
                /**
                 * 事件类型具体意义
                 * 1000、1003 登录成功 包括正常登录和注册登录
                 * 1006 退出登录
                 * 1001 登录失败
                 */
                if (result.getEventType() == 1000
                        || result.getEventType() == 1003) {

                    String userId = result.getPlayerInfo().getPlayerId();
                    String token = result.getPlayerInfo().getToken();
                    Mem mem = new Mem();
                    mem.setSdkMemId(userId);
                    mem.setSdkToken(token);
                    HuoUnionUserFetcher.accountSuccess(mem);
                } else if (result.getEventType() == 1006) {
                    // A logout event reports -1 if the Activity is gone by the time it arrives,
                    // otherwise 1.
                    if (HuoUnionSDK.getInstance().getContext() == null) {

                        HuoUnionUserFetcher.onLogoutFinished(-1);
                        return;
                    }
                    HuoUnionUserFetcher.onLogoutFinished(1);
                } else if (result.getEventType() == 1001) {
                    // Unlike the success path, a failure reports the current switch-account flag,
                    // so the union SDK can tell a failed account switch from a failed first login.
                    HuoUnionUserFetcher.accountResult(-1,
                            "登录失败", isSwitchAccount);
                }

            }

        }, new InitCallBackLister() {//初始化监听
            @Override
            public void onSuccess() {
                Log.d(TAG, "init succ");
                // Init success and failure reach the app only through these callbacks. sdkInit
                // itself returns before either of them fires.
                HuoUnionAppFetcher.onResult(1, "初始化成功");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Log.d(TAG, "init fail");
                HuoUnionAppFetcher.onResult(-1, "初始化失败");
            }

        });
    }

    public void sdkLogin() {
        LogUtils.d(TAG, "sdkLogin");
        final Activity context = HuoUnionSDK.getInstance().getContext();
        // A missing Activity, or any exception thrown by SDKAPI.login, becomes a login failure
        // tagged with the current switch-account flag. A successful login arrives later through
        // the account listener.
        if (context == null) {
            HuoUnionUserFetcher.accountResult(-1,
                    "登录失败", isSwitchAccount);
            return;
        }
        try {
            SDKAPI.getInstance().login(context);
        } catch (Exception e) {
            e.printStackTrace();
            HuoUnionUserFetcher.accountResult(-1,
                    "登录失败", isSwitchAccount);
        }

    }

    public void sdkLogout() {
        final Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Only the request is sent here. The result comes back as event 1006 in the account
        // listener.
        SDKAPI.getInstance().logout(context);
    }

    public void showFloatView() {
    }

    public void hideFloatView() {
    }


    /**
     * [渠道SDK切换账号]<br/>
     * 根据所接渠道SDK需要，在此添加切换账号相关代码
     */
    public void switchAccount() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Switching account is a plain channel logout. UserImpl sets the switch flag before
        // calling logout, and the account listener then handles the events that follow.
        SDKAPI.getInstance().logout(context);
    }


    public void showPay(final PayInfoWrapper payInfoWrapper, UserToken userToken) {

        final Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            // A missing Activity is reported through the app-init result, not the pay result.
            HuoUnionAppFetcher.onResult(-1, "初始化失败");

            return;
        }
        final PayInfo payInfo = payInfoWrapper.payInfo;
        final OrderInfo orderInfo = payInfoWrapper.orderInfo;
        //NotifyUrl 需要放在extension中传入
        String notifyUrl = "";
        try {
            String ext = orderInfo.getExt();
            // The order's ext string must be a JSON object. If it is null or not JSON, the
            // exception lands in the catch below, which reports pay failure -1. If the object has
            // no NotifyUrl key, the URL stays empty.
            JSONObject jsonObject = new JSONObject(ext);
            if (jsonObject.has("NotifyUrl")) {
                notifyUrl = jsonObject.getString("NotifyUrl");
            }

            // Role and server fields come from the role most recently held by HuoUnionSDK. An
            // exception anywhere in this block, for example a null role, ends in the same catch.
            HuoUnionUserInfo paramsInfo = HuoUnionSDK.getInstance().getGameRole();

            PayParams payParams = new PayParams();
            payParams.setProductName(orderInfo.getGame_price().getProduct_name());//商品名称
            payParams.setProductDesc(orderInfo.getGame_price().getProduct_name());//商品描述
            payParams.setProductId(orderInfo.getGame_price().getProduct_id());//商品ID
            // The price is turned into text by string concatenation, so its format follows the
            // Java string form of getProductPrice's type.
            payParams.setMoney(payInfo.getProductPrice() + "");//金额(单位：元)
            payParams.setRoleID(paramsInfo.getRoleId());//角色ID
            payParams.setRoleName(paramsInfo.getRoleName());//角色名称
            payParams.setRoleLevel(paramsInfo.getRoleLevel() + "");//角色等级
            payParams.setServerID(paramsInfo.getServerId());//服务器ID
            payParams.setServerName(paramsInfo.getServerName());//服务器名称
            payParams.setNotifyUrl(notifyUrl);//回调通知地址 如果不需要可以传空
            // The CP order id is passed twice, as the extension and as the order number.
            payParams.setExtension(payInfo.getCpOrderId());//透传参数 可以传空
            payParams.setGorder(payInfo.getCpOrderId());//贵公司订单号

            SDKAPI.getInstance().pay(context, payParams, new PurchaseCallBackListener() {//支付结果监听
                @Override
                public void onSuccess() {
                    // Success and failure go straight to the game callback, with failure code 2.
                    // Cancel instead goes through HuoUnionPayFetcher with code 0.
                    HuoUnionSDK.getInstance().getGameCallback().onPaySuccess();
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    HuoUnionSDK.getInstance().getGameCallback().onPayFail(2,
                            "支付失败");
                }

                @Override
                public void onCancel() {
                    HuoUnionPayFetcher.onChannelPayResult(0,
                            "支付取消");
                }

                @Override
                public void onComplete() {

                }

                @Override
                public void onOrderId(String s) {
                    // The order id issued by the channel is only logged, not stored.
                    Log.e(TAG, "onOrderId: " + s);
                }
            });


        } catch (Exception e) {
            HuoUnionPayFetcher.onChannelPayResult(-1, "支付失败");
        }

    }

    public void setSwitchAccount(boolean switchAccount) {
        this.isSwitchAccount = switchAccount;
    }

    /**
     * [上传角色信息]<br/>
     * 根据所接渠道SDK文档需要，在此添加上传角色信息相关代码
     *
     * @param userInfo
     */
    void uploadRoleInfo(HuoUnionUserInfo userInfo) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            // With no Activity the role is not reported, and an init failure is signalled instead.
            HuoUnionAppFetcher.onResult(-1, "初始化失败");

            return;
        }
        // Defaults to 1 when the event is null or not an integer.
        int reportId = 1;
        try {
            reportId = Integer.parseInt(userInfo.getEvent());
        } catch (Exception e) {
            LogUtils.e("角色上传类型接续错误:" + e);
        }

        GameRoleParams gameRoleParams = new GameRoleParams();
        /**
         * 上报类型 1 角色创建，2 角色升级,3 角色登录,4 进入游戏,5 选服界面,6 游戏客户端初始化完成,7 创建角色界面
         */
        if (reportId == 2) {
            gameRoleParams.setReportId(4);
        } else if (reportId == 3) {
            gameRoleParams.setReportId(5);
        } else if (reportId == 5) {
            gameRoleParams.setReportId(1);
        }
        gameRoleParams.setRoleId(userInfo.getRoleId());
        gameRoleParams.setRoleName(userInfo.getRoleName());
        gameRoleParams.setRoleLevel(userInfo.getRoleLevel() + "");
        // The combat number is passed through as the role's power.
        gameRoleParams.setPower(userInfo.getCombatNum());
        gameRoleParams.setServerId(userInfo.getServerId());
        gameRoleParams.setServerName(userInfo.getServerName());
        SDKAPI.getInstance().submitRoleInfo(context, gameRoleParams);

    }


    @Override
    public void onNewIntent(Intent intent) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        // Every lifecycle forwarder below follows this pattern: it reads the current Activity,
        // does nothing if it is null, and otherwise hands the event to SDKAPI. onActivityResult
        // and onDestroy call SDKAPI without the null check.
        if (context == null) {
            return;
        }
        SDKAPI.getInstance().onNewIntent(context, intent);
    }

    @Override
    public void onRestart() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        SDKAPI.getInstance().onRestart(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        SDKAPI.getInstance().onActivityResult(context, requestCode, resultCode, data);

    }

    @Override
    public void onStart() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        SDKAPI.getInstance().onStart(context);
    }

    @Override
    public void onPause() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        SDKAPI.getInstance().onPause(context);
    }

    @Override
    public void onResume() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        SDKAPI.getInstance().onResume(context);
    }

    @Override
    public void onStop() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        SDKAPI.getInstance().onStop(context);
    }

    @Override
    public void onDestroy() {
        Activity context = HuoUnionSDK.getInstance().getContext();
        SDKAPI.getInstance().onDestroy(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Activity context = HuoUnionSDK.getInstance().getContext();
        if (context == null) {
            return;
        }
        SDKAPI.getInstance().onRequestPermissionsResult(context, requestCode, permissions, grantResults);
    }

    @Override
    public boolean onBackPressed() {
        // Returns false when there is no Activity. Otherwise it hands the back press to
        // SDKAPI.exit and returns true straight away, before any exit callback runs.
        final Activity context = HuoUnionSDK.getInstance().getContext();

        if (context == null) {
            return false;
        }
        SDKAPI.getInstance().exit(context, new ExitCallBackLister() {
            @Override
            public void onExitDialogCancel() {
                Log.d(TAG, "退出取消");
            }

            @Override
            public void onExitDialogSuccess() {
                Log.d(TAG, "退出成功");
                // On confirmation the channel SDK is destroyed before System.exit(0) ends the
                // process.
                SDKAPI.getInstance().onDestroy(context);
                System.exit(0);

            }

            @Override
            public void onNotExitDialog() {
                // In this callback the code builds its own dialog with a single exit button, which
                // destroys the SDK and exits the same way. Dismissing the dialog leaves the game
                // running.
                AlertDialog.Builder builder=new AlertDialog.Builder(context);
                builder.setTitle("退出游戏");
                builder.setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出SDK
                        SDKAPI.getInstance().onDestroy(context);
                        System.exit(0);
                    }
                });
                builder.show();
            }
        });

        return true;

    }


}
