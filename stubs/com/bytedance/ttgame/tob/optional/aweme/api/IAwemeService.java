/*
 * Stub authorize returns 1 unless a test set a response.
 */
package com.bytedance.ttgame.tob.optional.aweme.api;

import android.app.Activity;

import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;

/**
 * Stand-in for the Douyin game SDK's authorization service.
 */
public interface IAwemeService {
    int authorize(Activity activity, String scope, AwemeAuthCallback callback);

    void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate);
}
