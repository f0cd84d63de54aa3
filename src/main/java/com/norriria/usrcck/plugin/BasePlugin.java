/*
 * Serves as the abstract base for one reporting channel. Subclasses must implement init and the
 * register, login, pay and role report methods. The lifecycle hooks and loginResult do nothing by
 * default, so subclasses override only the ones they need. The activity and the login callback are
 * kept in protected fields for subclasses to use.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;

import com.norriria.proxy.ProxyRole;

/**
 * Describe: SDK基类
 */
public abstract class BasePlugin {

    protected Activity activity;
    protected String TAG = "BasePlugin";
    protected SDKParams sdkParams;
    protected OnLoginCallback callback;
    protected boolean isInit;

    public BasePlugin(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
        // The default TAG is always replaced by the tag from the parameters, and a null sdkParams
        // throws here.
        this.TAG = sdkParams.tag;
    }

    /**
     * 初始化SDK
     */
    public abstract void init(Application application);


    public void activate(Activity activity) {
        // activate keeps the first activity it receives, while onCreate below overwrites the field
        // every time it is called.
        if (this.activity == null) {
            this.activity = activity;
        }
    }

    /**
     * 注册上报接口
     */
    public abstract void registerReport(String userId, String userName);

    /**
     * 登陆上报接口
     */
    public abstract void loginReport(String userId);

    public void loginResult(String userId) {


    }

    /**
     * 充值上报接口
     */
    public abstract void payReport(boolean isFirst, String orderId, String orderName, double orderAmount, String currency);

    /**
     * 角色上报接口
     */
    public abstract void roleInfoReport(ProxyRole proxyRole);

    /**
     * 登录回调
     *
     * @param onLoginCallback
     */
    public void login(OnLoginCallback onLoginCallback) {
        // The base class only stores the callback and never invokes it; a subclass decides when to
        // call it.
        this.callback = onLoginCallback;
    }

    public void onCreate(Activity activity) {
        this.activity = activity;
    }

    public void onRestart() {

    }

    public void onStart() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStop() {

    }

    public void onDestroy() {

    }

}
