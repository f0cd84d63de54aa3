package com.norriria.usrcck.floatView;

import android.content.Context;

/**
 * Drawable ids looked up by name in the host app's package; 0 when the name is not found.
 */
public class ResUtil {

    public static int getDrawableId(Context context, String name) {
        // The lookup is in the running app's package, so the drawable must be merged there under
        // exactly this name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
