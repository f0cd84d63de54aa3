/*
 * Shows a full-screen splash image, then runs the consent and permission flow before it starts the
 * game activity named in an asset file. close() shows ProtocolDialog until consent is stored.
 * checkPermissions() then requests the listed permissions that are declared in the manifest and
 * not yet granted. onRequestPermissionsResult either launches through jump() or shows a prompt
 * that leads to system settings, and onResume checks again when the user comes back.
 */
package com.example.wanyu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.norriria.usrcck.base.ProtocolDialog;
import com.norriria.usrcck.floatView.ResUtil;
import com.norriria.usrcck.util.AssetsUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

/**
 * Description：欢迎页面
 */

public class SplashActivity extends Activity {
    /**
     * Permission prompt, kept so onResume can dismiss it or show it again after the user returns
     * from settings.
     */
    private AlertDialog alertDialog;
    private List<String> needPermissions;
    /**
     * Filled by isNeedRequestPermissions or onRequestPermissionsResult and read by
     * checkPermissions and showPermissionsPromptDialog, so its contents reflect the most recent
     * check.
     */
    private List<String> ungrantedPermissions = new ArrayList<String>();
    private boolean checkedPermissions;
    /**
     * True from the moment the prompt is shown until the quit button is pressed or onResume finds
     * everything granted; onResume acts only while it is set.
     */
    private boolean isAlertDialogShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set, so the title bar and
        // status bar are removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        try {
            // Reading the map forces Constant's static block to run now, inside the try; the size
            // itself is discarded.
            Constant.NEED_PERMISSIONS.size();
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            // The landscape image is used only when width exceeds height, e.g. 2400x1080 picks
            // splash_land; a square screen gets splash_port.
            String bg = widthPixels > heightPixels ? "splash_land" : "splash_port";
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(ResUtil.getDrawableId(this, bg));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            setContentView(imageView);
            // After 3000 ms the protocol and permission flow continues, unless the splash was left
            // in the meantime. If the splash setup throws, close() runs at once instead.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (!isFinishing()) close();
                }
            }, 3000);
        } catch (Exception e) {
            close();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both checks are false on the first resume, because the dialog exists only after a
        // refusal. The dialog's buttons dismiss it, so returning from settings with something
        // still missing shows it again.
        if (alertDialog != null && isAlertDialogShow) {
            if (!isNeedRequestPermissions()) {
                isAlertDialogShow = false;
                alertDialog.dismiss();
                jump();
            } else if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 110 is the code used by checkPermissions; results for other request codes are ignored.
        if (110 == requestCode) {
            ungrantedPermissions.clear();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    ungrantedPermissions.add(permissions[i]);
                }
            }
            if (ungrantedPermissions.isEmpty()) {
                jump();
            } else {
                showPermissionsPromptDialog();
            }
        }
    }


    /**
     * Consent is stored as the boolean "protocol" in the "bstProtocol" preferences. Once it is
     * true, later launches skip the dialog and go straight to the permission check, while
     * declining closes the splash.
     */
    private void close() {
        final SharedPreferences sharedPreferences = getSharedPreferences("bstProtocol", MODE_PRIVATE);
        boolean isAgreed = sharedPreferences.getBoolean("protocol", false);
        if (isAgreed) {
            checkPermissions();
        } else {
            ProtocolDialog protocolDialog = new ProtocolDialog(this);
            protocolDialog.setCallback(new ProtocolDialog.OnProtocolCallback() {
                @Override
                public void onCallback(boolean flag) {
                    if (flag) {
                        sharedPreferences.edit().putBoolean("protocol", true).apply();
                        checkPermissions();
                    } else {
                        finish();
                    }
                }
            });
            protocolDialog.show();
        }
    }

    /**
     * 获取所需的权限
     */
    private List<String> getNeedPermissions() {
        // Keeps only map entries also declared in the manifest, e.g. on API 33 a manifest without
        // READ_MEDIA_AUDIO yields the other three.
        List<String> needPermissions = new ArrayList<String>();
        List<String> requestedPermissions = getRequestedPermissions();
        Set<String> permissions = Constant.NEED_PERMISSIONS.keySet();
        for (String permission : permissions) {
            if (requestedPermissions.contains(permission)) {
                needPermissions.add(permission);
            }
        }
        return needPermissions;
    }

    /**
     * 返回项目AndroidManifest申请的权限
     */
    private List<String> getRequestedPermissions() {
        // If the package lookup fails the list stays empty, so nothing is requested and the flow
        // goes straight to jump().
        List<String> requestedPermissions = new ArrayList<String>();
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            String[] manifestPermissions = packageInfo.requestedPermissions;
            List<String> manifestPermissionList = Arrays.asList(manifestPermissions);
            requestedPermissions.addAll(manifestPermissionList);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return requestedPermissions;
    }

    public void checkPermissions() {
        // Asks with code 110 for the listed permissions not yet granted; with none missing the
        // game is launched directly.
        needPermissions = getNeedPermissions();
        if (isNeedRequestPermissions()) {
            requestPermissions(ungrantedPermissions.toArray(new String[0]), 110);
        } else {
            jump();
        }
    }

    /**
     * 是否需要请求权限
     */
    private boolean isNeedRequestPermissions() {
        // Rebuilds the list from scratch on each call. Permissions for which isUngrantedPermission
        // returns true are collected.
        ungrantedPermissions.clear();
        for (String permission : needPermissions) {
            if (isUngrantedPermission(permission)) {
                ungrantedPermissions.add(permission);
            }
        }
        return !ungrantedPermissions.isEmpty();
    }

    private boolean isUngrantedPermission(String permission) {
        // A null name counts as granted and is never requested.
        return permission != null && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
    }

    private void showPermissionsPromptDialog() {
        CharSequence appName = getApplicationInfo().loadLabel(getPackageManager());
        StringBuilder builder = new StringBuilder("【").append(appName).append("】需要获取以下权限，以正常使用。")
                .append("\n\n设置路径：设置->应用->").append(appName).append("->权限\n");
        // Tracks texts already added, because both storage permissions share one description:
        // below API 33, with both missing, a single bullet appears.
        List<String> description = new ArrayList<String>();
        for (String p : ungrantedPermissions) {
            String s = Constant.NEED_PERMISSIONS.get(p);
            if (!description.contains(s)) {
                description.add(s);
                builder.append("\n · " + s);
            }
        }
        alertDialog = new AlertDialog.Builder(this)
                .setTitle("权限")
                .setMessage(builder)
                .setNegativeButton("退出游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        isAlertDialogShow = false;
                        finish();
                    }
                })
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        gotoAppSettingsUI();
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
        // Set after showing, so onResume knows to check again when the user comes back.
        isAlertDialogShow = true;
    }

    /**
     * 跳转到本应用的详情设置页面
     */
    public void gotoAppSettingsUI() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page, where its permissions can be
        // switched on.
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    /**
     * 跳转到游戏界面
     */
    private void jump() {

        try {
            // The game activity's class name comes from bst_main_activity in the bst_channel.json
            // asset. A missing key gives an empty string, so Class.forName fails. Any failure is
            // only printed and the splash stays open.
            String json = AssetsUtils.readAssetsString(this, "bst_channel.json");
            JSONObject jsonObject = new JSONObject(json);
            String mainActivity = jsonObject.optString("bst_main_activity");

            Log.e("SDK 接口日志", "activity :" + mainActivity);
            startActivity(new Intent(this, Class.forName(mainActivity)));
            // Finishing removes the splash from the back stack once the game activity has started.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
