package com.tellerel.gamesdk.listener;

import com.tellerel.gamesdk.bean.info.AccountEventResultInfo;

/**
 * The game's account listener: every login, switch, logout and login failure arrives here as an
 * event.
 */
public interface AccountCallBackLister {
    /**
     * Called from JuHeProject.accountEvent; player is null for logout and failure events.
     */
    void onAccountEventCallBack(AccountEventResultInfo result);
}
