/*
 * Forwards app start-up, registration, login and payment events to the BaiduAction SDK.
 * init(Application) parses the credentials and starts the SDK, and it sets the shared isInit flag
 * only when every step succeeds. activate, registerReport, loginReport and payReport each check
 * that flag and only log when it is false, so init must run first. Every entry point catches its
 * own exceptions, so an absent or failing SDK never reaches the caller.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;

import org.json.JSONObject;

public class Baidu extends BasePlugin {

    public Baidu(SDKParams sdkParams) {
        super(sdkParams);
    }

    @Override
    public void init(Application application) {
        try {
            Class<?> sdkClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            if (sdkClass == null) {
                return;
            }
            BstLog.e(TAG, "initBaiduSDK init");
            // Long.parseLong throws NumberFormatException on a null or non-numeric appId, the
            // Throwable catch below absorbs it, and isInit stays false.
            long appId = Long.parseLong(sdkParams.appId);// 应用ID；
            String appKey = sdkParams.appKey;// 应用密钥；
            // An appId of 0 or an empty appKey ends setup before the SDK is touched, leaving
            // isInit false.
            if (appId == 0 || TextUtils.isEmpty(appKey)) {
                BstLog.e(TAG, "initBaiduSDK sdk appid and appkey is null");
                return;
            }
            // 手动加载oaid so库
            try {
                // The native library load has its own catch, so a missing OAID library is only
                // logged and SDK init still goes ahead.
                System.loadLibrary("msaoaidsec");
            } catch (UnsatisfiedLinkError e) {
                BstLog.e(TAG, "load OAID so error", e);
            } catch (Exception e) {
                BstLog.e(TAG, "load OAID so error", e);
            }
            // 调试日志跟随debug模式
            BaiduAction.setPrintLog(BstLog.getDebugMode());
            BaiduAction.init(application, appId, appKey);
            // 预安装用户激活检测天数：
            BaiduAction.setActivateInterval(application, 7);
            // This is reached only after init and the 7-day activation interval both return
            // normally, so any exception above leaves every report method as a log-only no-op.
            isInit = true;
        } catch (UnsatisfiedLinkError e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        } catch (SecurityException e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        } catch (ClassNotFoundException e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        } catch (Throwable e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        }

    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            // setPrivacyStatus(1) is sent only when init(Application) has already succeeded.
            // Otherwise it is skipped with a log line.
            if (isInit) {
                BaiduAction.setPrivacyStatus(1);
            }else{
                BstLog.e(TAG, "The activation event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        }
    }

    @Override
    public void registerReport(String userID, String username) {
        try {
            if (isInit) {
                BstLog.e(TAG, "registerReport");
                // userID and username are not passed on. Only the fixed REGISTER action is logged.
                BaiduAction.logAction("REGISTER");
            }else {
                BstLog.e(TAG, "The registerReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduRegist error", e);
        }
    }

    @Override
    public void loginReport(String userID) {
        try {
           if(isInit) {
               BstLog.e(TAG, "loginReport");
               BaiduAction.logAction("LOGIN");
           }else {
               BstLog.e(TAG, "The loginReport event requires the sdk to be initialized first");
           }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduLogin error", e);
        }
    }

    @Override
    public void roleInfoReport(ProxyRole proxyRole) {
    }

    @Override
    public void payReport(boolean isSuccess, String orderID, String goodsName, double price, String region) {
        try {
           if(isInit) {
               BstLog.e(TAG, "baiduPay amount:" + price + " isSuccess:" + isSuccess);
               // Failed payments stop here after the log line, so only successful ones reach the
               // SDK.
               if (!isSuccess) {
                   return;
               }
               // 读取清单文件配置
               int percent = BstConfig.getIntMeta(activity, "bst_percent");
               BstLog.i(TAG, "onPay -- get percent：" + percent);
               // A positive bst_percent scales the price, e.g. 30.0 at percent 50 becomes 15.0. A
               // value of zero or below reports the full price.
               if (percent > 0) {
                   price = price * percent / 100.0;
               }
               // Converted to the nearest fen, so 19.99 gives 1999 despite its binary error.
               int priceInt = (int) Math.round(price * 100);//支付上报的价格,单位是分
               BstLog.e(TAG, "baiduPay price:" + priceInt);
               JSONObject jo = new JSONObject();
               // The payload carries only the amount in fen, e.g. 15.0 becomes 1500. orderID,
               // goodsName and region are not sent.
               jo.put("purchase_money", priceInt);
               BaiduAction.logAction("PURCHASE", jo);
           }else {
               BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
           }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduPay error", e);
        }
    }
}
