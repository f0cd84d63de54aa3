/*
 * Provides a single shared instance that reads channel settings from the asset bst_params.json,
 * builds at most one BasePlugin chosen by the plugin tag, and forwards reports, login and
 * lifecycle calls to it. init must run first. Until it succeeds with a known tag, plugin stays
 * null, every forwarding method does nothing, login returns false, and getTag returns null or an
 * empty string.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.channel.Baidu;
import com.norriria.usrcck.plugin.channel.Juliang;
import com.norriria.usrcck.plugin.channel.Kuaishou;
import com.norriria.usrcck.plugin.channel.Xiaoshoubing;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.util.AssetsUtils;

import org.json.JSONObject;

/**
 * Describe: SDK管理器
 */
public class PluginManager {

    /**
     * volatile makes other threads see a fully constructed instance once the double-checked lock
     * below has published it.
     */
    private static volatile PluginManager pluginManager;
    private Context context;
    private String tag;
    private OnLoginCallback callback;

    private PluginManager() {

    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static PluginManager getInstance() {
        if (pluginManager == null) {
            synchronized (PluginManager.class) {
                if (pluginManager == null) {
                    pluginManager = new PluginManager();
                }
            }
        }
        return pluginManager;
    }

    private BasePlugin plugin;

    public void init(Application context) {
        try {
            this.context = context;
            String params = AssetsUtils.readAssetsString(context, "bst_params.json");
            JSONObject jsonObject = new JSONObject(params);
            // A missing "plugin" object makes optJSONObject return null, so the next line throws;
            // the catch logs the error and no plugin is created.
            JSONObject plugin = jsonObject.optJSONObject("plugin");
            SDKParams sdkParams = new SDKParams();
            // optString returns an empty string for a missing key, so a missing tag matches no
            // case below.
            sdkParams.tag = tag = plugin.optString("tag");
            sdkParams.appId = plugin.optString("appId");
            sdkParams.appName = plugin.optString("appName");
            sdkParams.appKey = plugin.optString("appKey");
            BstLog.i("PluginManager", "params :" + params);
            // Matching is exact and case-sensitive, so "baidu" selects nothing, and "douyinxsb"
            // selects Xiaoshoubing. An unmatched tag leaves any plugin from an earlier init in
            // place.
            switch (tag) {
                case Tag.baidu:
                    this.plugin = new Baidu(sdkParams);
                    break;
                case Tag.juliang:
                    this.plugin = new Juliang(sdkParams);
                    break;
                case Tag.kuaishou:
                    this.plugin = new Kuaishou(sdkParams);
                    break;
                case Tag.xiaoshoubing:
                    this.plugin = new Xiaoshoubing(sdkParams);
                    break;
            }
            // The plugin is assigned before its init runs, so if init throws, the later forwarding
            // calls still reach the partly initialised plugin.
            if (this.plugin != null) {
                this.plugin.init(context);
            }
        } catch (Exception e) {
            BstLog.e("PluginManager", "init error", e);
        }
    }

    public void activate(Activity activity) {
        if (plugin != null) {
            plugin.activate(activity);
        }
    }

    /**
     * 注册上报
     *
     * @param userId
     * @param userName
     */
    public void registerReport(String userId, String userName) {
        if (plugin != null) {
            plugin.registerReport(userId, userName);
        }
    }

    /**
     * 登陆上报
     *
     * @param userId
     */
    public void loginReport(String userId) {
        if (plugin != null) {
            plugin.loginReport(userId);
        }
    }

    /**
     * 角色上报
     *
     * @param proxyRole
     */
    public void roleInfoReport(ProxyRole proxyRole) {
        if (plugin != null) {
            plugin.roleInfoReport(proxyRole);
        }
    }

    /**
     * 充值上报，金额由插件按 bst_percent 百分比折算
     *
     * @param isFirst
     * @param orderId
     * @param orderName
     * @param orderAmount
     * @param currency
     */
    public void payReport(boolean isFirst, String orderId, String orderName, double orderAmount, String currency) {
        if (plugin != null) {
            // The amount is passed through here unchanged.
            plugin.payReport(isFirst, orderId, orderName, orderAmount, currency);
        }
    }

    public void loginResult(String userId) {
        if (plugin != null) {
            plugin.loginResult(userId);
        }
    }

    /**
     * 登录回调
     *
     * @param onLoginCallback
     * @return 是否已交给插件处理
     */
    public boolean login(OnLoginCallback onLoginCallback) {
        // The wrapper reads the field when a result arrives, so a later login call redirects a
        // result still pending from an earlier call to the newer callback.
        this.callback = onLoginCallback;
        if (plugin != null) {
            plugin.login(new OnLoginCallback() {
                @Override
                public void onLoginResult(boolean bSuccess, String userId, String sessionId) {
                    if (callback != null) {
                        callback.onLoginResult(bSuccess, userId, sessionId);
                    }
                }
            });
            // true means the plugin has taken over the login; false tells the caller that no
            // plugin exists and it must handle login itself.
            return true;
        }
        return false;
    }

    public String getTag() {
        return tag;
    }

    /**
     * These constants are the only tag strings init maps to plugins.
     */
    public class Tag {
        public static final String baidu = "Baidu";
        public static final String juliang = "Juliang";
        public static final String kuaishou = "Kuaishou";
        public static final String xiaoshoubing = "douyinxsb";
    }

    public void onCreate(Activity activity) {
        if (plugin != null) {
            plugin.onCreate(activity);
        }
    }

    public void onRestart() {
        if (plugin != null) {
            plugin.onRestart();
        }
    }

    public void onStart() {
        if (plugin != null) {
            plugin.onStart();
        }
    }

    public void onPause() {
        if (plugin != null) {
            plugin.onPause();
        }
    }

    public void onResume() {
        if (plugin != null) {
            plugin.onResume();
        }
    }

    public void onStop() {
        if (plugin != null) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }
}
