package com.zenrotor.huounion.sdk.plugin;

import android.content.Intent;

/**
 * 游戏Activity的生命周期, forwarded to the channel
 */
public interface IActivityListener {
    void onNewIntent(Intent intent);

    void onRestart();

    /**
     * Same arguments as Activity.onActivityResult, passed on so the channel sees the results of
     * its own requests.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onStart();

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    /**
     * @return true when the channel handles the exit
     */
    boolean onBackPressed();
}
