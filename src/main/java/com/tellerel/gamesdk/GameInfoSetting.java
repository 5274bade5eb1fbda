/*
 * Immutable holder of the three strings given at construction; nothing here checks them, so null
 * or empty values pass straight through to whatever reads the getters.
 */
package com.tellerel.gamesdk;

/**
 * The game's id and keys given to SDKAPI.init.
 */
public class GameInfoSetting {
    private final String gameId;
    private final String gameKey;
    private final String payKey;

    public GameInfoSetting(String gameId, String gameKey, String payKey) {
        this.gameId = gameId;
        this.gameKey = gameKey;
        this.payKey = payKey;
    }

    public String getGameId() {
        return gameId;
    }

    public String getGameKey() {
        return gameKey;
    }

    public String getPayKey() {
        return payKey;
    }
}
