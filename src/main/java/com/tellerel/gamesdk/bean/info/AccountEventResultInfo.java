package com.tellerel.gamesdk.bean.info;

/**
 * An account event for the game: 1000 login success, 1001 login failure, 1002 cancelled, 1006
 * logout; the player is set on a login.
 */
public class AccountEventResultInfo {
    private final int eventType;
    /**
     * Set on a login. For the other events it may be null, so check eventType first.
     */
    private final PlayerInfo playerInfo;

    public AccountEventResultInfo(int eventType, PlayerInfo playerInfo) {
        this.eventType = eventType;
        this.playerInfo = playerInfo;
    }

    public int getEventType() {
        return eventType;
    }

    public PlayerInfo getPlayerInfo() {
        return playerInfo;
    }

    public static class PlayerInfo {
        private final String playerId;
        private final String token;

        /**
         * A PlayerInfo is fixed once made.
         */
        public PlayerInfo(String playerId, String token) {
            this.playerId = playerId;
            this.token = token;
        }

        public String getPlayerId() {
            return playerId;
        }

        public String getToken() {
            return token;
        }
    }
}
