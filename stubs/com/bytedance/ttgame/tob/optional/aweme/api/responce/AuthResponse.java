/*
 * Success and cancel are set independently, unchecked.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.responce;

/**
 * Stand-in for the Douyin game SDK's authorization result.
 */
public class AuthResponse {
    private final boolean success;
    private final boolean cancel;
    public final String authCode;
    public final String errorMsg;

    public AuthResponse(boolean success, boolean cancel, String authCode, String errorMsg) {
        this.success = success;
        this.cancel = cancel;
        this.authCode = authCode;
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isCancel() {
        return cancel;
    }
}
