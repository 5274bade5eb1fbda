package com.dornenex.sdk.pager.weal;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dornenex.sdk.base.LFBaseActivity;
import com.dornenex.sdk.beans.Nav;
import com.dornenex.sdk.utils.CPResourceUtil;
import com.dornenex.sdk.utils.NavUtils;

/** The user centre the float ball opens: the ball screen, whose navs open the other centre screens here. */
public class WealActivity extends LFBaseActivity {
    public static void start(Context context) {
        context.startActivity(new Intent(context, WealActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login's layout is reused as the host for the centre's fragments.
        setContentView(CPResourceUtil.getLayoutId("kyzh_activity_login"));
        // The ball screen is shown first. Its navs open the other centre screens inside this
        // activity.
        NavUtils.jumpTo(this, new Nav.NavBuilder("个人中心", NavUtils.KyzhBall).build());
    }
}
