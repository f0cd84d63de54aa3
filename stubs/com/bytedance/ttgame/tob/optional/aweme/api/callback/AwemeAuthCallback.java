package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

/**
 * Stand-in for the Douyin game SDK's authorization callback.
 */
public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
