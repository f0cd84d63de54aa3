/*
 * Connects the game to GBCommonSDK: it registers the game Activity, starts the SDK, runs account
 * authorization for login and answers the SDK's requests for auth details. onCreate hands the
 * Activity to the SDK, and activate starts the SDK asynchronously. Only the success callback sets
 * isInit, installs the auth-info delegate and reports the game as active. login requires isInit
 * and fills userId from the authorization code, while loginResult fills accessToken from server
 * data. The delegate can answer the SDK only when both fields are present. The register, login,
 * role and payment report hooks are no-ops.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.OnLoginCallback;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstLog;
import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.common.host.api.callback.InitCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.bytedance.ttgame.tob.optional.datalink.api.IDataLinkService;

import org.json.JSONObject;

public class Xiaoshoubing extends BasePlugin {

    /**
     * This is taken from the douyinxsb_accesstoken field of loginResult's JSON and cleared by
     * updateDouYinAuthInfo.
     */
    private String accessToken;
    /**
     * This holds the authCode from a successful authorize call, not an account id. It is cleared
     * together with accessToken.
     */
    private String userId;

    public Xiaoshoubing(SDKParams sdkParams) {
        super(sdkParams);
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void onCreate(Activity mainActivity) {
        super.onCreate(mainActivity);
        // This hands the game Activity to the SDK. The init call itself happens in activate.
        GBCommonSDK.setGameActivity(mainActivity);
    }

    @Override
    public void activate(Activity mainActivity) {
        super.activate(mainActivity);
        try {
            Class<?> sdkClass = Class.forName("com.bytedance.ttgame.tob.common.host.api.GBCommonSDK");
            if (sdkClass == null) {
                return;
            }
            // init reports back asynchronously. onFailed only logs, so a failed start leaves
            // isInit false and later login calls answer with a failure.
            GBCommonSDK.init(mainActivity, new InitCallback() {
                //初始化回调
                @Override
                public void onSuccess() {
                    isInit = true;
                    // isInit is set first, then the auth-info delegate is installed, and then the
                    // game-active event is sent and its boolean result logged.
                    douyinSdkInitSuccess();
                    //激活成功后，统计游戏活跃
                    IDataLinkService iDataLinkService = (IDataLinkService)GBCommonSDK.getService(IDataLinkService.class);
                    boolean flag = iDataLinkService.onGameActive();
                    Log.e(TAG, "onGameActive result:" + flag);
                }

                @Override
                public void onFailed(int code, String error) {
                    Log.e(TAG,"init onFailed code:"+code+" -- msg:"+error);

                }
            });
        } catch (UnsatisfiedLinkError e) {
            BstLog.e(TAG, "initXiaoshoubingSDK init error", e);
        } catch (SecurityException e) {
            BstLog.e(TAG, "initXiaoshoubingSDK init error", e);
        } catch (ClassNotFoundException e) {
            BstLog.e(TAG, "initXiaoshoubingSDK init error", e);
        } catch (Exception e) {
            BstLog.e(TAG, "initXiaoshoubingSDK init error", e);
        }
    }

    @Override
    public void registerReport(String userID, String username) {
    }

    @Override
    public void loginReport(String username) {
    }

    @Override
    public void roleInfoReport(ProxyRole proxyRole) {
    }

    @Override
    public void payReport(boolean isSuccess, String orderID, String goodsName, double amount, String region) {
    }

    @Override
    public void login(OnLoginCallback onLoginCallback) {
        super.login(onLoginCallback);
        try {
            if (isInit) {
                IAwemeService miniDouYinService = (IAwemeService)GBCommonSDK.getService(IAwemeService.class);
                // authorize returns a code immediately and answers later through the callback. A
                // code of 1 is handled just below.
                int code =  miniDouYinService.authorize(activity,"user_info", new AwemeAuthCallback() {
                    @Override
                    public void onResponse(AuthResponse response) {
                        // On success the authCode is stored in userId and passed on as the login
                        // id. Cancel and error each show a long Toast and report failure with the
                        // matching message.
                        if (response.isSuccess()) {
                            // 授权成功
                            try {
                                userId = response.authCode;
                                callback.onLoginResult(true, userId, "登录成功");
                            } catch (Exception e) {
                                Log.e(TAG,"login onFinish error",e);
                                callback.onLoginResult(false, "", "登录失败");
                            }
                        } else if (response.isCancel()) {
                            Toast.makeText(activity,
                                    "取消授权将无法进入游戏", Toast.LENGTH_LONG).show();
                            callback.onLoginResult(false,"","取消授权将无法进入游戏");
                        } else {
                            // 授权失败
                            Toast.makeText(activity,response.errorMsg,Toast.LENGTH_LONG).show();
                            callback.onLoginResult(false,"",response.errorMsg);
                        }
                    }
                });
                // With code 1 the user sees a toast and the login callback gets a failure. Other
                // codes rely on the asynchronous callback above.
                if (code == 1) {
                    Toast.makeText(activity,"授权功能不可用",Toast.LENGTH_LONG).show();
                    callback.onLoginResult(false,"","授权功能不可用");
                }
            } else {
                BstLog.e(TAG, "The sdk needs to be initialized before logging in");
                // Without a successful init, login fails at once with an explanatory message and
                // the SDK is never called.
                callback.onLoginResult(false,"","请先初始化小手柄sdk");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
            // Any exception, including one from getService or authorize, ends the login with a
            // failure result.
            callback.onLoginResult(false,"","登录出现异常");
        }
    }

    @Override
    public void loginResult(String data) {
        super.loginResult(data);
        try {
            // Invalid JSON throws JSONException, which is only logged, leaving accessToken
            // unchanged. A missing key makes optString return an empty string, which the delegate
            // treats as absent.
            JSONObject dataJson = new JSONObject(data);
            accessToken = dataJson.optString("douyinxsb_accesstoken");
        } catch (Exception e) {
            Log.e(TAG, "loginResult -- error:", e);
        }
    }

    /**
     * 抖音初始化成功
     */
    private void douyinSdkInitSuccess() {
        Log.e(TAG,"douyinSdkInitSuccess");
        //回传授权信息
        IAwemeService miniDouYinService = (IAwemeService)GBCommonSDK.getService(IAwemeService.class);
        // The delegate reads the shared accessToken and userId fields, so it sees whatever the
        // latest login and loginResult stored.
        miniDouYinService.setDouYinAuthInfoDelegate(new IDouYinAuthInfoDelegate() {
            @Override
            public void getDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                Log.e(TAG,"getDouYinAuthInfo hasAccessToken:"+!TextUtils.isEmpty(accessToken)+" -- userId:"+userId);
                // Both values must be non-empty. For example, after authorize succeeds but before
                // loginResult runs, accessToken is still null and the SDK gets failure code -1.
                if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(userId)) {
                    callback.onSuccess(new DouYinAuthInfo(accessToken, userId));
                } else {
                    callback.onFailed(-1,"获取授权信息失败");
                }
            }

            @Override
            public void updateDouYinAuthInfo(IGetDouYinAuthCallback callback) {
                Log.e(TAG,"updateDouYinAuthInfo");
                // Clearing both fields makes later getDouYinAuthInfo calls fail until a new login
                // and loginResult refill them. The update request itself always answers with
                // failure.
                userId = null;
                accessToken = null;
                callback.onFailed(-1,"获取授权信息失败");
            }
        });
    }
}
