package com.tellerel.gamesdk.listener;

public interface ExitCallBackLister {
    /**
     * JuHeProject sends this when the channel's exit reports a failure.
     */
    void onExitDialogCancel();

    void onExitDialogSuccess();

    /** The channel has no exit dialog: the game shows its own. */
    void onNotExitDialog();
}
