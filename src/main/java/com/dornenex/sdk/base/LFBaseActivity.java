package com.dornenex.sdk.base;

import android.app.Activity;
import android.os.Bundle;

import com.dornenex.sdk.init.LFSdk;

/** The SDK's own activities: listed in LFSdk.activitys (no float ball; LFSdk drops them when destroyed). */
public class LFBaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listed so that LFLib.KyzhFinishAllActivity can finish it.
        LFSdk.activitys.add(this);
    }
}
