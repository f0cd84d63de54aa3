package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

/**
 * Stand-in for the BDConvert ad attribution SDK (not served by any registry): init logs itself
 * and answers the config's lifecycle callback with onInitSuccess.
 */
public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    public void init(Context context, BDConvertConfig config, Activity activity) {
        Log.i("BDConvert", "init enableLog=" + config.isEnableLog());
        config.getLifecycleCallback().onInitSuccess();
    }
}
