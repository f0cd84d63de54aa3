package com.norriria.usrcck.units;

import android.content.Context;

/**
 * Resource ids looked up by name in the host app's package; 0 when the name is not found.
 */
public class ResourceUtils {

    public static int getLayoutId(Context context, String name) {
        return getResId(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getResId(context, name, "id");
    }

    /**
     * type is an Android resource type name such as layout or id; package-private, so outside
     * callers use the typed getters.
     */
    static int getResId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
