/*
 * Tests each channel plugin class directly, built from hand-made SDKParams, and checks the
 * messages logged under each SDK class's tag. Login outcomes are driven by a response set on
 * GBCommonSDK before each call and cleared after each test.
 */
package com.norriria.usrcck.plugin.channel;

import static org.junit.Assert.assertEquals;
import static com.norriria.usrcck.plugin.PluginManagerTest.logs;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.OnLoginCallback;
import com.norriria.usrcck.plugin.SDKParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelPluginsTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Logs are cleared after the activity is built, so each test sees only its own plugin
        // calls.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
    }

    @After
    public void tearDown() {
        // The auth response is set through a static method, so it is cleared here to keep one
        // test's answer out of the next.
        GBCommonSDK.setAuthResponse(null);
    }

    private static SDKParams params(String tag, String appId, String appKey) {
        SDKParams params = new SDKParams();
        params.tag = tag;
        params.appId = appId;
        params.appName = "H5 Game";
        params.appKey = appKey;
        return params;
    }

    private void setPercent(int percent) {
        // Writes bst_percent into the package's mutable meta-data before the plugin is created.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("bst_percent", percent);
    }

    @Test
    public void baiduReportsNothingWhenInitReturnedEarlyOrThrew() {
        // App id 0 makes init return early and a non-numeric id makes it throw; either way every
        // later call must log nothing.
        for (String appId : new String[]{"0", "not-a-number"}) {
            Baidu baidu = new Baidu(params("Baidu", appId, "key"));
            baidu.init(app);
            baidu.activate(activity);
            baidu.registerReport("u1", "player");
            baidu.payReport(true, "o1", "gem", 30.0, "CN");
        }
        assertTrue(logs("BaiduAction").isEmpty());
    }

    @Test
    public void juliangReportsAfterItsInitSucceeds() {
        Juliang juliang = new Juliang(params("Juliang", "1", "key"));
        // A report made before activate is dropped; activate logs the SDK init, and only reports
        // after it are logged.
        juliang.registerReport("u0", "early");
        juliang.activate(activity);
        juliang.registerReport("u1", "player");
        // Amounts are rounded to whole units, so 14.5 is logged as 15 and 14.4 as 14. The success
        // flag is passed through in both cases.
        juliang.payReport(true, "o1", "gem", 14.5, "CN");
        juliang.payReport(false, "o2", "gem", 14.4, "CN");

        assertEquals(Arrays.asList("init enableLog=false"), logs("BDConvert"));
        assertEquals(Arrays.asList("onEventRegister player true",
                "onEventPurchase gem gem o1 1 CN ¥ true 15",
                "onEventPurchase gem gem o2 1 CN ¥ false 14"), logs("ConvertReportHelper"));
    }

    @Test
    public void kuaishouReportsRolesAndScaledSuccessfulPays() {
        // At 50 percent a successful pay of 30.0 is logged as 15.0, and the failed pay is not
        // reported.
        setPercent(50);
        Kuaishou kuaishou = new Kuaishou(params("Kuaishou", "777", "key"));
        kuaishou.activate(activity);
        kuaishou.registerReport("u1", "player");
        // Both creation event names shown map to onGameCreateRole with the role id. The upgrade
        // event reports the level, and the non-numeric level high logs nothing.
        kuaishou.roleInfoReport(new ProxyRole("创建角色", "r1", "1"));
        kuaishou.roleInfoReport(new ProxyRole("2", "r2", "1"));
        kuaishou.roleInfoReport(new ProxyRole("升级", "r1", "12"));
        kuaishou.roleInfoReport(new ProxyRole("升级", "r1", "high"));
        kuaishou.payReport(true, "o1", "gem", 30.0, "CN");
        kuaishou.payReport(false, "o2", "gem", 30.0, "CN");

        assertEquals(Arrays.asList("init 777 H5 Game 20001 false", "onRegister", "onGameCreateRole r1",
                "onGameCreateRole r2", "onGameUpgradeRole 12", "onPay 15.0"), logs("TurboAgent"));
    }

    @Test
    public void xiaoshoubingLoginAnswersEachAuthorizationOutcome() {
        List<String> results = new ArrayList<>();
        OnLoginCallback callback = (ok, user, msg) -> results.add(ok + "|" + user + "|" + msg);
        Xiaoshoubing xiaoshoubing = new Xiaoshoubing(params("douyinxsb", "1", "key"));
        // Login before onCreate and activate answers with a not-initialised message, and nothing
        // is logged to GBCommonSDK.
        xiaoshoubing.login(callback);
        xiaoshoubing.onCreate(activity);
        xiaoshoubing.activate(activity);
        xiaoshoubing.login(callback);
        // With no response set the answer is that authorisation is unavailable. The (false, true)
        // response gives the cancel message, and (false, false) passes its own message through.
        // Success returns the code as the user id.
        GBCommonSDK.setAuthResponse(new AuthResponse(false, true, null, null));
        xiaoshoubing.login(callback);
        GBCommonSDK.setAuthResponse(new AuthResponse(false, false, null, "网络错误"));
        xiaoshoubing.login(callback);
        GBCommonSDK.setAuthResponse(new AuthResponse(true, false, "code1", null));
        xiaoshoubing.login(callback);

        // Only the first three GBCommonSDK calls are checked, in this order.
        assertEquals(Arrays.asList("setGameActivity Activity", "init", "onGameActive"),
                logs("GBCommonSDK").subList(0, 3));
        assertEquals(Arrays.asList("false||请先初始化小手柄sdk", "false||授权功能不可用",
                "false||取消授权将无法进入游戏", "false||网络错误", "true|code1|登录成功"), results);
    }

    @Test
    public void xiaoshoubingAuthInfoNeedsBothTokenAndAuthCode() {
        List<String> answers = new ArrayList<>();
        IGetDouYinAuthCallback callback = new IGetDouYinAuthCallback() {
            @Override
            public void onSuccess(DouYinAuthInfo info) {
                answers.add(info.accessToken + "|" + info.authCode);
            }

            @Override
            public void onFailed(int code, String msg) {
                answers.add(String.valueOf(code));
            }
        };
        Xiaoshoubing xiaoshoubing = new Xiaoshoubing(params("douyinxsb", "1", "key"));
        xiaoshoubing.onCreate(activity);
        xiaoshoubing.activate(activity);
        GBCommonSDK.setAuthResponse(new AuthResponse(true, false, "code1", null));
        xiaoshoubing.login((ok, user, msg) -> { });
        // The delegate is fetched after a successful login, when the auth code is already known.
        IDouYinAuthInfoDelegate delegate = GBCommonSDK.getAuthInfoDelegate();

        // Before any access token arrives, the request fails with -1. After loginResult supplies
        // the token, it answers with the token and the login code. The update and the get after it
        // both fail with -1.
        delegate.getDouYinAuthInfo(callback);
        xiaoshoubing.loginResult("{\"douyinxsb_accesstoken\":\"token1\"}");
        delegate.getDouYinAuthInfo(callback);
        delegate.updateDouYinAuthInfo(callback);
        delegate.getDouYinAuthInfo(callback);

        assertEquals(Arrays.asList("-1", "token1|code1", "-1", "-1"), answers);
    }
}
