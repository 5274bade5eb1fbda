/*
 * Tells the game whether init succeeded, or why it failed.
 */
package com.tellerel.gamesdk.listener;

public interface InitCallBackLister {
    void onSuccess();

    void onFailure(int errorCode, String errorMsg);
}
