package com.tellerel.gamesdk.module.init;

/**
 * 用于统一管理资源文件
 */
public final class R {
    private R() {
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 0x7f070000;
    }

}
