/*
 * Sends registration, role and payment events to the TurboAgent SDK. activate configures and
 * starts the SDK, taking the app id and name from SDKParams and the promotion channel from
 * BstConfig. isInit is set once TurboAgent.init returns, and every report method checks it and
 * only logs when it is false. Role events are split into creation and level-up, and login is
 * ignored.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class Kuaishou extends BasePlugin {

    public Kuaishou(SDKParams sdkParams) {
        super(sdkParams);
    }

    @Override
    public void init(Application application) {
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            BstLog.e(TAG, "kwaiInit init");
            Class<?> sdkClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            if (sdkClass == null) {
                return;
            }
            String channel = BstConfig.getPromotionId(activity);
            boolean enableDebug = BstLog.getDebugMode();
            // The builder takes the Activity plus appId and appName from sdkParams. The SDK's
            // debug output follows BstLog's debug mode.
            TurboConfig.TurboConfigBuilder turboConfig = TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(sdkParams.appId)
                    .setAppName(sdkParams.appName)
                    .setAppChannel(channel)
                    .setEnableDebug(enableDebug);
            TurboAgent.init(turboConfig.build());
            // This is reached only when TurboAgent.init returns without throwing. A
            // ClassNotFoundException from the lookup above, or any init failure, is caught and
            // leaves isInit false.
            isInit = true;
            BstLog.e(TAG, "kwaiInit init success appId:" + sdkParams.appId + " -- appName:" + sdkParams.appName + " -- channel:" + channel + " -- enableDebug:" + enableDebug);
        } catch (Exception e) {
            BstLog.e(TAG, "kwai init error", e);
        }
    }

    @Override
    public void registerReport(String userID, String username) {
        try {
            if (isInit) {
                // Neither userID nor username is passed. The SDK only records that a registration
                // happened.
                TurboAgent.onRegister();
            } else {
                BstLog.e(TAG, "The registerReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiRegist error", e);
        }
    }

    @Override
    public void loginReport(String username) {
    }

    @Override
    public void roleInfoReport(ProxyRole proxyRole) {
        try {
            if(isInit) {
                String name = proxyRole.getEventname();
                BstLog.e(TAG, "upRoleInfo evenName:" + name);
                // An event name containing 创 or 建, or equal to "2", counts as role creation and
                // reports the role id. Any other name counts as a level-up. A null event name
                // throws NullPointerException, which is caught below.
                if (name.contains("创") || name.contains("建") || TextUtils.equals(name, "2")) {
                    TurboAgent.onGameCreateRole(proxyRole.getRoleid());
                } else {
                    // A non-numeric level makes parseInt throw NumberFormatException, which is
                    // caught below, so nothing is reported for that event.
                    int level = Integer.parseInt(proxyRole.getRolelevel());
                    TurboAgent.onGameUpgradeRole(level);
                }
            }else {
                BstLog.e(TAG, "The roleInfoReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "upRoleInfo error", e);
        }
    }

    @Override
    public void payReport(boolean isSuccess, String orderID, String goodsName, double amount, String region) {
        try {
            if (isInit) {
                BstLog.e(TAG, "kwaiPay amount:" + amount + " isSuccess:" + isSuccess);
                // Only successful payments reach the SDK. Failures stop after the log line.
                if (!isSuccess) {
                    return;
                }
                int percent = BstConfig.getIntMeta(activity, "bst_percent");
                BstLog.i(TAG, "kwaiPay -- get percent：" + percent);
                // A positive bst_percent scales the amount, e.g. 10.0 at percent 80 becomes 8.0.
                // The result goes to onPay as an unrounded double, and orderID, goodsName and
                // region are unused.
                if (percent > 0) {
                    amount = amount * percent / 100.0;
                }
                BstLog.e(TAG, "kwaiPay amount:" + amount);
                TurboAgent.onPay(amount);
            } else {
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiPay error", e);
        }
    }
}
