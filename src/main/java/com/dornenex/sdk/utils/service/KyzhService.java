/*
 * Repeats a heartbeat request through ApiClient, driven by a main-looper handler. onStartCommand
 * posts message 0, and each message 0 calls sendHeartbeat. The reply to each request schedules the
 * next message 0 after the configured interval in seconds, as long as isRunning is true. Reply
 * code 1 keeps the loop going, and code 2 clears data and exits the process. Any other code stops
 * the loop, finishes activities, resets the float controller and clears data. A second later it
 * posts message 1, which shows a dialog with the server's message.
 */
package com.dornenex.sdk.utils.service;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dornenex.sdk.ApiClient;
import com.dornenex.sdk.FloatController;
import com.dornenex.sdk.SdkConfig;
import com.dornenex.sdk.beans.Code;
import com.dornenex.sdk.init.LFLib;
import com.dornenex.sdk.listener.RequestListener;
import com.dornenex.sdk.utils.dialog.QuickDialog;
import com.dornenex.sdk.utils.log.LogU;

/**
 * 心跳服务
 */
public class KyzhService extends Service {
    /**
     * isRunning is set in onCreate and cleared on shutdown. Replies only reschedule while it is
     * true.
     */
    private Boolean isRunning;
    /**
     * errorNum counts failed requests in a row, starting at 0.
     */
    private int errorNum;
    private int num = 0;
    private Handler handler;
    /**
     * Runs on the main looper for each message 0. It either shuts down after too many failures or
     * sends one request, and the callback picks the next step.
     */
    private void sendHeartbeat() {
        LogU.getInstance("心跳").e("心跳发送心跳");

        // After four straight failures the app is finished and logged out, and no more beats go.
        if(errorNum>3){
            LogU.getInstance("心跳").e("心跳发送异常 ");
            LFLib.KyzhFinishAllActivity();
            LFLib.Kyzhlogout();
            stopSelf();
            return;
        }
        ApiClient.heartbeat(new RequestListener<Code>() {
            @Override
            public void error(String msg) {

                // Failures raise the count; the next beat still goes, so the count can reach the limit.
                errorNum++;
                // With a tiao_time of 30, the next attempt comes 30000 ms later.
                if(isRunning)
                handler.sendEmptyMessageDelayed(0, SdkConfig.config.getTiao_time() * 1000);
            }

            @Override
            public void onSuccess(Code c) {
                // One success clears earlier failures, so only failures in a row lead to the
                // shutdown branch.
                errorNum = 0;
                LogU.getInstance("心跳").e("心跳c:" + c);
                switch (c.getCode()){
                    case 1://需要发送心跳
                        if(isRunning)
                        handler.sendEmptyMessageDelayed(0, SdkConfig.config.getTiao_time() * 1000);

                        break;
                    case 2:

                        // Code 2 exits the process at once with no dialog.
                        isRunning = false;
                        LFLib.cleanData();
                        System.exit(0);
                        break;
                    default:
                        //全部关闭
                        isRunning = false;
                        LFLib.KyzhFinishAllActivity();
                        // Failures in reset or cleanData are caught and logged, so the dialog
                        // message is still sent.
                        try {
                            FloatController.reset(0);
                            LFLib.cleanData();
                        }catch (Exception e){
                            LogU.getInstance("心跳").e("aaaaaaa"+e);
                        }
//                       发送弹窗
                        Message msg = Message.obtain();
                        msg.what = 1;
                        msg.obj = c.getMessage();
                        // The dialog is shown one second after the shutdown steps.
                        handler.sendMessageDelayed(msg,1000);
                        break;
                }
            }

        });
    }




    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogU.getInstance("心跳").d("心跳时间是"+SdkConfig.config.getTiao_time());
        isRunning = true;
        // The handler uses the main looper, so heartbeats and the dialog run on the UI thread
        // wherever the request callbacks arrive.
        handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {

                // Any message other than 1 starts a heartbeat.
                if(msg.what!=1){
                    sendHeartbeat();
                }else {
                    // The sure listener logs out and dismisses the dialog; the cancel listener
                    // exits the process.
                    new QuickDialog.Builder().setContent(msg.obj.toString()).setLeftText("退出游戏").setRightText("确定").setSureListener(new QuickDialog.buttonClick() {
                        @Override
                        public void click(AlertDialog dialog) {
                            LFLib.Kyzhlogout();
                            dialog.dismiss();
                        }
                    }).setCancleListener(new QuickDialog.buttonClick() {
                        @Override
                        public void click(AlertDialog dialog) {
                            System.exit(0);
                        }
                    }).build(LFLib.context).show();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        Log.e("TAG", "sendHeartbeat:关闭心跳11 ");
        // A message 0 that is already queued still runs once, but its reply does not reschedule.
        isRunning = false;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The first heartbeat is queued at once. Each start command posts its own message 0.
        handler.sendEmptyMessage(0);
        // START_STICKY asks the system to recreate the service if it is killed, which runs
        // onCreate and onStartCommand again.
        return START_STICKY;
    }
}
