package com.tellerel.gamesdk.module.userinfo;

public final class R {
    private R() {
    }

    public static final class string {
        public static final int app_name = 2131165184;

        private string() {
        }
    }
}
