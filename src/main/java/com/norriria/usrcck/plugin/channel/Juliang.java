/*
 * Reports registration and purchase conversions to the BDConvert SDK. The SDK starts in activate
 * rather than in init, and start-up is asynchronous: isInit becomes true only when the lifecycle
 * callback's onInitSuccess fires, so reports made before then are skipped with a log line. Login
 * and role events are ignored, and each entry point catches its own exceptions.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Juliang extends BasePlugin {

	public Juliang(SDKParams sdkParams) {
		super(sdkParams);
	}

	@Override
	public void init(Application application) {
	}

	@Override
	public void activate(Activity mainActivity) {
		super.activate(mainActivity);
		try {
			Class<?> configClass = Class.forName("com.bytedance.ads.convert.config.BDConvertConfig");
			if (configClass == null) {
				return;
			}
			Class<?> convertClass = Class.forName("com.bytedance.ads.convert.BDConvert");
			if (convertClass == null) {
				return;
			}
			BstLog.e(TAG, "BDConvert start init");
			BDConvertConfig config = new BDConvertConfig();
			//明确指定开启sdk内部调试日志
			config.setEnableLog(BstLog.getDebugMode());
			// This callback is the only place isInit is set. Init failures and per-event send
			// results are only logged, so a failed init leaves all reports disabled.
			config.setLifecycleCallback(new BDConvertLifecycleCallback() {
				@Override
				public void onInitSuccess() {
					BstLog.e(TAG, "onInitSuccess");
					isInit = true;
				}

				@Override
				public void onInitFailure(int errorCode, Throwable throwable) {
					BstLog.e(TAG, "onInitFailure: " + errorCode, throwable);
				}

				@Override
				public void onEventSendSuccess(String event, String logId) {
					BstLog.e(TAG, "onEventSendSuccess: " + event + "-" + logId);
				}

				@Override
				public void onEventSendFailure(String event, int errorCode, String errorMsg, Throwable throwable) {
					BstLog.e(TAG, "onEventSendFailure: " + event + "-" + errorCode + " " + errorMsg, throwable);
				}

				@Override
				public void onOtherError(int errorCode, Throwable throwable) {
					BstLog.e(TAG, "onOtherError: " + errorCode, throwable);
				}
			});
			// init returns before the SDK has finished starting. Readiness is signalled later
			// through onInitSuccess.
			BDConvert.INSTANCE.init(mainActivity, config, mainActivity);
		} catch (ClassNotFoundException e) {
			BstLog.e(TAG, "AppLog init error", e);
		} catch (Exception e) {
			BstLog.e(TAG, "AppLog init error", e);
		}
	}

	@Override
	public void registerReport(String userID, String username) {
		try {
			if (isInit) {
				BstLog.e(TAG, "douyin_reg onEventRegister:" + username);
				// The username, not userID, is reported with the register event, and the event is
				// always marked as successful.
				ConvertReportHelper.onEventRegister(username, true);
			} else {
				BstLog.e(TAG, "The registerReport event requires the sdk to be initialized first");
			}
		} catch (Exception e) {
			BstLog.e(TAG, "douyin_reg error", e);
		}
	}

	@Override
	public void loginReport(String username) {
	}

	@Override
	public void roleInfoReport(ProxyRole proxyRole) {
	}

	@Override
	public void payReport(boolean isSuccess, String orderID, String goodsName, double amount, String region) {
		try {
			// Failed payments are reported too, with isSuccess passed through, whereas the Baidu
			// and Kuaishou plugins return early on failure.
			if(isInit) {
				// 读取清单文件配置
				int percent = BstConfig.getIntMeta(activity, "bst_percent");
				BstLog.i(TAG, "onPay -- get percent：" + percent);
				// A positive bst_percent scales the amount, e.g. 13.0 at percent 50 gives 6.5.
				if (percent > 0) {
					amount = amount * percent / 100.0;
				}
				BstLog.i(TAG, "onPay -- onEventRegister goodsName：" + goodsName + " -- amount：" + amount);
				// The BigDecimal is built from the double's string form, which keeps its short
				// decimal text rather than the exact binary value. HALF_UP then rounds it to a
				// whole number, so 6.5 becomes 7 and 19.99 becomes 20.
				BigDecimal totalAmount = new BigDecimal("" + amount);
				BigDecimal roundedAmount = totalAmount.setScale(0, RoundingMode.HALF_UP);
				int money = roundedAmount.intValue();
				BstLog.i(TAG, "onPay -- onEventRegister goodsName：" + goodsName + " -- money：" + money);
				// goodsName fills both the name and type slots and the quantity is fixed at 1. The
				// whole-unit money is sent with the ¥ currency symbol.
				ConvertReportHelper.onEventPurchase(goodsName, goodsName, orderID, 1, region, "¥", isSuccess, money);
			}else {
				BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
			}
		} catch (Exception e) {
			BstLog.e(TAG, "douyin_reg error", e);
		}
	}
}
