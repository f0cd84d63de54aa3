/*
 * The BDConvert stub's init calls only onInitSuccess.
 */
package com.bytedance.ads.convert.callback;

/**
 * Stand-in for the BDConvert SDK's lifecycle callback.
 */
public interface BDConvertLifecycleCallback {
    void onInitSuccess();

    void onInitFailure(int errorCode, Throwable throwable);

    void onEventSendSuccess(String event, String logId);

    void onEventSendFailure(String event, int errorCode, String errorMsg, Throwable throwable);

    void onOtherError(int errorCode, Throwable throwable);
}
