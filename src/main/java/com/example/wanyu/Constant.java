/*
 * Builds once, at class load, a static map from Android permission names to the Chinese texts that
 * explain them to the user. Its keys are the permissions the splash screen may request.
 */
package com.example.wanyu;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class Constant {
    //需要的权限
    public static final Map<String, String> NEED_PERMISSIONS = new HashMap<String, String>();

    static {
        // From API level 33 the three media-read permissions replace the two storage ones. Phone
        // state is listed in both branches.
        if (Build.VERSION.SDK_INT >= 33) {
            NEED_PERMISSIONS.put("android.permission.READ_MEDIA_IMAGES", "相册权限：用于游戏引擎服务");
            NEED_PERMISSIONS.put("android.permission.READ_MEDIA_VIDEO", "视频权限：用于游戏引擎服务");
            NEED_PERMISSIONS.put("android.permission.READ_MEDIA_AUDIO", "语音权限：用于游戏引擎服务");
            NEED_PERMISSIONS.put("android.permission.READ_PHONE_STATE", "手机状态：记录报错日志，进行APP问题排查，优化服务质量");
        } else {
            NEED_PERMISSIONS.put("android.permission.READ_EXTERNAL_STORAGE", "存储权限：用于游戏引擎服务，运行游戏");
            NEED_PERMISSIONS.put("android.permission.WRITE_EXTERNAL_STORAGE", "存储权限：用于游戏引擎服务，运行游戏");
            NEED_PERMISSIONS.put("android.permission.READ_PHONE_STATE", "手机状态：记录报错日志，进行APP问题排查，优化服务质量");
        }
    }
}
