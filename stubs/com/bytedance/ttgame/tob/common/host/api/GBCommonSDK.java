package com.bytedance.ttgame.tob.common.host.api;

import android.app.Activity;
import android.util.Log;

import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

/**
 * Stand-in for the Douyin game SDK (sign-in, not served by any registry). Calls log themselves
 * under the tag GBCommonSDK. Douyin itself is not on this machine, so authorization is
 * unavailable (code 1) unless a test's own call to setAuthResponse gives the answer.
 */
public class GBCommonSDK {
    private static final String TAG = "GBCommonSDK";
    private static AuthResponse authResponse;
    private static IDouYinAuthInfoDelegate authInfoDelegate;

    private static final IAwemeService AWEME_SERVICE = new IAwemeService() {
        @Override
        public int authorize(Activity activity, String scope, AwemeAuthCallback callback) {
            Log.i(TAG, "authorize " + scope);
            if (authResponse == null) {
                return 1;
            }
            callback.onResponse(authResponse);
            return 0;
        }

        @Override
        public void setDouYinAuthInfoDelegate(IDouYinAuthInfoDelegate delegate) {
            authInfoDelegate = delegate;
        }
    };

    private static final IDataLinkService DATA_LINK_SERVICE = new IDataLinkService() {
        @Override
        public boolean onGameActive() {
            Log.i(TAG, "onGameActive");
            return true;
        }
    };

    public static void setGameActivity(Activity activity) {
        Log.i(TAG, "setGameActivity " + activity.getClass().getSimpleName());
    }

    public static void init(Activity activity, InitCallback callback) {
        Log.i(TAG, "init");
        callback.onSuccess();
    }

    public static Object getService(Class<?> service) {
        return service == IAwemeService.class ? AWEME_SERVICE : DATA_LINK_SERVICE;
    }

    /** For tests: the answer authorize gives; null makes authorization unavailable. */
    public static void setAuthResponse(AuthResponse response) {
        authResponse = response;
    }

    /** For tests: the delegate the game set, as the SDK would call it. */
    public static IDouYinAuthInfoDelegate getAuthInfoDelegate() {
        return authInfoDelegate;
    }
}
