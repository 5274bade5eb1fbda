/*
 * Routes channel login results into the account flow. A success map is dispatched on its
 * PARAMS_OAUTH_TYPE. Type 101 logs in, then authorizes together with 100. Type 103 opens the
 * account center. A failure code from the channel is turned into an oauth type and failure code
 * for project.AccountOnFailCallBack.
 */
package com.tellerel.gamesdk.project;

import com.tellerel.gamesdk.account.AccountManager;
import com.tellerel.gamesdk.common.utils_base.callback.ResultCallback;
import com.tellerel.gamesdk.common.utils_base.log.LogUtil;

import java.util.HashMap;

class OauthCallback implements ResultCallback {
    final JuHeProject project;

    OauthCallback(JuHeProject project) {
        this.project = project;
    }

    @Override
    public void onSuccess(Object o) {
        handleOauthType((HashMap<String, Object>) o);
    }

    @Override
    public void onFailure(int code, String msg) {
        LogUtil.logTagged(project.TAG, project.channel.getClass().getSimpleName() + msg);
        // Channel error codes map to an oauth type and a failure code
        switch (code) {
            case 1501:
                project.AccountOnFailCallBack(100, 1001, msg);
                break;
            case 1502:
                project.AccountOnFailCallBack(100, 1002, msg);
                break;
            case 1503:
                project.AccountOnFailCallBack(101, 1001, msg);
                break;
            case 1504:
                project.AccountOnFailCallBack(101, 1002, msg);
                break;
            case 1505:
                project.AccountOnFailCallBack(103, 1001, msg);
                break;
            case 1506:
                project.AccountOnFailCallBack(103, 1002, msg);
                break;
            default:
                break;
        }
    }

    public void handleOauthType(HashMap<String, Object> params) {
        LogUtil.logTagged(project.TAG, project.channel.getClass().getSimpleName() + " = " + params.toString());
        // Unboxing throws NullPointerException if the map lacks PARAMS_OAUTH_TYPE.
        int oauthType = (Integer) params.get("PARAMS_OAUTH_TYPE");
        if (oauthType == 101) {
            AccountManager.getInstance().login(project.mActivity);
        }
        // Both 100 and 101 authorize with the channel ID added to the map; types other than 100,
        // 101 and 103 do nothing.
        if (oauthType == 100 || oauthType == 101) {
            params.put("game_channel_id", project.channel.getChannelID());
            AccountManager.getInstance().authorize(project.mActivity, params);
        } else if (oauthType == 103) {
            AccountManager.getInstance().showAccountCenter(project.mActivity);
        }
    }
}
