package com.tellerel.gamesdk.channel.demonew;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;

import com.tellerel.gamesdk.common.utils_base.interfaces.CallBackListener;
import com.tellerel.gamesdk.common.utils_base.parse.channel.Channel;
import com.tellerel.gamesdk.common.utils_base.utils.LogUtils;
import com.tellerel.gamesdk.common.utils_base.utils.MapUtils;
import com.tellerel.gamesdk.common.utils_business.cache.BaseCache;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.init.LFSdk;
import com.dornenex.sdk.listener.AccountListener;
import com.dornenex.sdk.listener.GuestLoginListener;
import com.dornenex.sdk.listener.InitListener;
import com.dornenex.sdk.listener.LogoutListener;
import com.dornenex.sdk.listener.PayListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DemoChannelSDK extends Channel {
    private static String Oaid = "";
    /**
     * Holds the simple class name, computed once in the constructor. It is used as the log tag
     * here and by PayResultListener and ReportDataListener through sdk.TAG.
     */
    final String TAG;

    public DemoChannelSDK() {
        this.TAG = getClass().getSimpleName();
    }

    @Override
    public String getChannelID() {
        return "1001";
    }

    @Override
    protected void initChannel() {
        LogUtils.d(TAG, getClass().getSimpleName() + " has init");
    }


    /**
     * Returns true only for function types 250 to 253, which share one branch through case
     * fall-through. For example, 252 returns true, and 249 or 254 returns false.
     */
    @Override
    public boolean isSupport(final int funcType) {
        switch (funcType) {
            case 250:
            case 251:
            case 252:
            case 253: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override
    public void onRestart(Context context) {
        super.onRestart(context);
    }

    /**
     * initMap is only logged. The channel app id and the login and pay values come from BaseCache
     * under the game_channel_* keys, so BaseCache must hold them before this runs.
     */
    @Override
    public void init(Context context, HashMap<String, Object> initMap, final CallBackListener initCallBackListener) {
        LogUtils.d(TAG, getClass().getSimpleName() + " init");
        for (String key : initMap.keySet()) {
            LogUtils.d(TAG, getClass().getSimpleName() + " init参数" + MapUtils.getMapValue(initMap, key));
        }

        String game_channel_app_id,game_channel_login,game_channel_pay;
        game_channel_app_id = BaseCache.getInstance().get("game_channel_app_id").toString();
        game_channel_login = BaseCache.getInstance().get("game_channel_login").toString();
        game_channel_pay = BaseCache.getInstance().get("game_channel_pay").toString();
        // The context is cast to Activity, so passing a non-Activity context throws
        // ClassCastException. Success goes to initOnSuccess; error reports 1507 if a callback
        // exists.
        LFLib.init((Activity)context,game_channel_app_id,game_channel_login,game_channel_pay,true,true, new InitListener() {
            @Override
            public void success() {
                initOnSuccess(initCallBackListener);
            }
            @Override
            public void error() {
                if (initCallBackListener != null) {
                    initCallBackListener.onFailure(1507, "渠道初始化失败");
                }
            }
        });
    }

    @Override
    public void login(final Context context, HashMap<String, Object> loginMap, final CallBackListener loginCallBackListener) {
        LogUtils.d(TAG, getClass().getSimpleName() + " login");


        final JSONObject custom = new JSONObject();
        LFLib.startLogin(new AccountListener() {
            @Override
            public void success(String uid, String userName) {

                // The second argument, userName, is ignored. Only the uid goes into the payload,
                // as game_channel_user_token.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("game_channel_user_token", uid);
                    jsonObject.put("game_channel_user_real_name", "");
                    jsonObject.put("game_channel_idcard", "");
                    jsonObject.put("game_channel_pi", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                    loginOnSuccess(jsonObject.toString(), loginCallBackListener);
                    return;
                }
                try {
                    custom.put("login", "login success");
                } catch (JSONException e) {
                }

                loginOnSuccess(jsonObject.toString(), loginCallBackListener);
            }

            @Override
            public void error(String message) {
                loginOnFail(message, loginCallBackListener);
            }
        });
        // This listener is registered again on each login. When the channel signals this change, a
        // fresh login is started and its result goes out as a switch-account success or failure on
        // the login callback. The error path does nothing.
        LFLib.setChangeAmountListener(new LogoutListener() {
            @Override
            public void success() {
                LFLib.startLogin(new AccountListener() {

                    @Override
                    public void success(String uid, String userName) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("game_channel_user_token", uid);
                            jsonObject.put("game_channel_user_real_name", "");
                            jsonObject.put("game_channel_idcard", "");
                            jsonObject.put("game_channel_pi", "");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        switchAccountOnSuccess(jsonObject.toString(), loginCallBackListener);
                    }
                    @Override
                    public void error(String message) {
                        switchAccountOnFail(message, loginCallBackListener);
                    }
                });

            }

            @Override
            public void error(String message) {
            }
        });

        // A second change listener, which reports the new account directly as a switch through the
        // login callback without logging out first.
        LFLib.setChangeSmallListener(new AccountListener() {

            @Override
            public void success(String uid, String userName) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("game_channel_user_token", uid);
                    jsonObject.put("game_channel_user_real_name", "");
                    jsonObject.put("game_channel_idcard", "");
                    jsonObject.put("game_channel_pi", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                switchAccountOnSuccess(jsonObject.toString(), loginCallBackListener);
            }
            @Override
            public void error(String message) {
                switchAccountOnFail(message, loginCallBackListener);
            }
        });
    }

    /**
     * Asks the player to confirm in a dialog. Confirming logs out first, and only a successful
     * logout starts a new login. A failure at either step goes to switchAccountOnFail. Choosing
     * the negative button reports a cancel instead.
     */
    @Override
    public void switchAccount(final Context context, final CallBackListener changeAccountCallBackLister) {
        LogUtils.d(TAG, getClass().getSimpleName() + " switchAccount");
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否切换账号?");  //  设置中间的内容
        builder.setTitle("切换账号");//设置标题
        builder.setPositiveButton("切换账号", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                LFLib.logOut(new LogoutListener() {
                    @Override
                    public void success() {
                        //切换账号登录回调
                        LFLib.startLogin(new AccountListener() {

                            @Override
                            public void success(String uid, String userName) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("game_channel_user_token", uid);
                                    jsonObject.put("game_channel_user_real_name", "");
                                    jsonObject.put("game_channel_idcard", "");
                                    jsonObject.put("game_channel_pi", "");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                switchAccountOnSuccess(jsonObject.toString(), changeAccountCallBackLister);
                            }

                            @Override
                            public void error(String message) {
                                switchAccountOnFail(message, changeAccountCallBackLister);
                            }
                        });
                    }
                    @Override
                    public void error(String message) {
                        switchAccountOnFail(message, changeAccountCallBackLister);
                    }
                });

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switchAccountOnCancel("您已取消", changeAccountCallBackLister);
            }
        });
        // 显示
        builder.create().show();
    }

    /**
     * A logout error reports code 1505 only when the callback is non-null. A successful logout
     * goes to logoutOnSuccess.
     */
    @Override
    public void logout(Context context, final CallBackListener logoutCallBackLister) {
        LogUtils.d(TAG, getClass().getSimpleName() + " logout");

        LFLib.logOut(new LogoutListener() {
            @Override
            public void success() {
                logoutOnSuccess(logoutCallBackLister);
            }
            @Override
            public void error(String message) {
                if (logoutCallBackLister != null) {
                    logoutCallBackLister.onFailure(1505, "channel switchAccount error");
                }
            }
        });
    }

    @Override
    public void pay(Context context, HashMap<String, Object> payMap, final CallBackListener payCallBackListener) {
        LogUtils.d(TAG, getClass().getSimpleName() + " pay" + payMap);

        // orderId, productName and productDesc are cast to String, so a non-String value throws
        // ClassCastException. The other values go through String.valueOf, so a missing key becomes
        // the text "null". For example, an Integer amount of 6 gives "6".
        String orderID, productName, productDesc, money, productID, serverID, roleID, extInfo;
        orderID = (String) payMap.get("orderId");//订单号
        productName = (String) payMap.get("productName");//商品名称
        productDesc = (String) payMap.get("productDesc");//商品描述
        money = String.valueOf(payMap.get("amount"));//金额
        productID = String.valueOf(payMap.get("productID"));// 商品id
        serverID = String.valueOf(payMap.get("server_id"));// 服务器id
        roleID = String.valueOf(payMap.get("charid"));// 角色id
        extInfo = String.valueOf(payMap.get("extinfo"));
        LogUtils.d(TAG, productID);
        LogUtils.d(TAG, "payInfo" + "  orderID:" + orderID + " serverID:" + serverID + " money:" + money + " roleID:" + roleID);

        // The cast needs an Activity context. The callback is not null-checked, so it must be
        // supplied.
        LFLib.startPay((Activity) context, orderID, serverID, money, roleID, extInfo, new PayListener() {
            @Override
            public void success(String orderId) {
                LogUtils.d(TAG, "payresult success" + orderId);
                payCallBackListener.onSuccess(orderId);
                try {
                    int payMoney = Math.round(Float.parseFloat(money) * 100);
                } catch (Exception e) {
                }
            }

            @Override
            public void error(String message) {
                LogUtils.d(TAG, "payresult error" + message);
                JSONObject custom = new JSONObject();
                try {
                    custom.put("pay", "pay error" + message);
                } catch (JSONException e) {
                }

                // Every channel pay error is reported as code 1001 "cancel", whatever the channel
                // message says.
                payCallBackListener.onFailure(1001, "cancel");
            }

        });
    }

    /**
     * Shows a login dialog that stands in for a real login. Confirming reports success with a
     * fixed sid payload, and cancelling reports a login failure.
     */
    private void showLoginView(final Context context, final CallBackListener loginCallBackListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否登录?");  //  设置中间的内容
        builder.setTitle("登录界面");//设置标题
        builder.setPositiveButton("登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JSONObject custom = new JSONObject();
                try {
                    custom.put("sid", "testID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                loginOnSuccess(custom.toString(), loginCallBackListener);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                loginOnFail("channel login fail", loginCallBackListener);
            }
        });
        // 显示
        builder.create().show();
    }


    @Override
    public void reportData(final Context context, HashMap<String, Object> dataMap) {
        // The framework keys map to channel fields as follows: level goes to levelName, charid to
        // roleID, server_id to zoneId and server_name to zoneName. The values are read through
        // MapUtils.getMapValue.
        String roleName = MapUtils.getMapValue(dataMap, "role_name"),
                roleID = MapUtils.getMapValue(dataMap, "charid"),
                levelName = MapUtils.getMapValue(dataMap, "level"),
                power = MapUtils.getMapValue(dataMap, "power"),
                zoneId = MapUtils.getMapValue(dataMap, "server_id"),
                zoneName = MapUtils.getMapValue(dataMap, "server_name");
        // Both results are only logged. The framework receives no callback for role reporting.
        LFLib.pushRoleInfo(roleName, roleID, levelName, power, zoneId, zoneName, new GuestLoginListener() {
            @Override
            public void success() {
                LogUtils.d(TAG, "上传成功");

                JSONObject custom = new JSONObject();
                try {
                    custom.put("pushRoleInfo", "pushRoleInfo success :" + roleName);
                } catch (JSONException e) {
                }
            }

            @Override
            public void error(String s) {
                JSONObject custom = new JSONObject();
                try {
                    custom.put("pushRoleInfo", "pushRoleInfo error :" + s);
                } catch (JSONException e) {
                }

                LogUtils.debug_d(TAG, "上传失败：" + s);
            }
        });
    }

    @Override
    public void exit(Context context, CallBackListener exitCallBackLister) {
        LogUtils.d(TAG, getClass().getSimpleName() + " exit");

        // Exit is handled by the base class's channelNotExitDialog, which receives the exit
        // callback.
        channelNotExitDialog(exitCallBackLister);
    }

    /**
     * Runs the base hook first, then initializes the channel library with the application.
     */
    @Override
    public void kyzhAppOnCreate(Application application) {
        super.kyzhAppOnCreate(application);
        LFSdk.init(application);
    }

    /**
     * Does nothing, so configuration changes are not forwarded to the channel library.
     */
    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {

    }
}
