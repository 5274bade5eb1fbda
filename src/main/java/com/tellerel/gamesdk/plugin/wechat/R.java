package com.tellerel.gamesdk.plugin.wechat;

public final class R {
    private R() {
    }
}
