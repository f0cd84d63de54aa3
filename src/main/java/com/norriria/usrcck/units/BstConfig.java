package com.norriria.usrcck.units;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the SDK settings from the manifest's meta-data. A numeric value is stored by aapt as a
 * number, so every value is read as an object and turned into text.
 */
public class BstConfig {
    public static String DOMAIN;
    public static String APP_ID;

    /**
     * Loads DOMAIN and APP_ID from bst_domain and bst_app_id.
     */
    public static void init(Context context) {
        try {
            // If the first lookup throws, APP_ID is not read, so both fields stay null after a
            // first call that fails.
            DOMAIN = getStringMeta(context, "bst_domain");
            APP_ID = getStringMeta(context, "bst_app_id");
        } catch (Exception e) {
            BstLog.e("BstConfig", "init error", e);
        }
    }

    /**
     * Returns null when the value is absent; throws when the package cannot be read.
     */
    public static String getStringMeta(Context context, String name) throws PackageManager.NameNotFoundException {
        Bundle metaData = context.getPackageManager()
                .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        // metaData is null when the manifest declares no meta-data at all.
        Object value = metaData == null ? null : metaData.get(name);
        // String.valueOf turns an integer 1001 into "1001" and a boolean into "true".
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Returns 0 when the value is absent or not a whole number.
     */
    public static int getIntMeta(Context context, String name) {
        try {
            // parseInt(null) throws, so an absent value, "1.5" or "abc" all give 0, as does an
            // unreadable package.
            return Integer.parseInt(getStringMeta(context, name));
        } catch (Exception e) {
            return 0;
        }
    }

    public static String getPromotionId(Context context) {
        try {
            return getStringMeta(context, "bst_promotion_id");
        } catch (Exception e) {
            BstLog.e("BstConfig", "getPromotionId error", e);
            // null means either absent or unreadable; the caller cannot tell which.
            return null;
        }
    }
}
