package com.bytedance.ttgame.tob.optional.aweme.api.callback;

/**
 * Stand-in for the Douyin game SDK's auth info that the game hands back.
 */
public class DouYinAuthInfo {
    public final String accessToken;
    public final String authCode;

    public DouYinAuthInfo(String accessToken, String authCode) {
        this.accessToken = accessToken;
        this.authCode = authCode;
    }
}
