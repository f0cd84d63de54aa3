/*
 * Hosts a WebView page behind an optional privacy consent panel. onCreate reads a privacy URL from
 * the app's metadata. With no URL, or with consent already stored, it calls initApp straight away;
 * otherwise it shows the panel, sized to the screen's orientation, and waits for the allow or
 * cancel button. initApp builds the start URL, and startLoadUrl creates a Manager that takes the
 * WebView and the window. After that, permission results and back-key presses are routed to that
 * Manager through its isPermissionsSuccess flag and its exit method.
 */
package com.norriria.h5packet;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.norriria.h5packet.base.BaseActivity;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.units.ResourceUtils;

import java.lang.reflect.Method;

public class MainActivity extends BaseActivity {
    public static final String TAG="MainActivity";
    WebView myWebView;
    ValueCallback mUploadMsg;
    ValueCallback mFilePathCallback;
    Manager manager;
    long lastExitTime = 0;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        setContentView(ResourceUtils.getLayoutId(this,"activity_main"));

        // policyUrl stays null if reading the metadata throws, and a null URL takes the same path
        // as an empty one, with no consent panel.
        String policyUrl=null;
        try {
            policyUrl = BstConfig.getStringMeta(this,"privacy_url");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the class or its method is absent, the exception is swallowed and startup continues
        // as normal.
        try {
            //禁用HwWebView硬件加速
            Class<?> cls = Class.forName("android.webkit.HwWebViewFactory");
            Method disableHwWebEngine = cls.getMethod("disableHWAcceleration");
            disableHwWebEngine.invoke(null);
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(policyUrl)){
            initApp();
        }
        else {
            // Consent is stored once under "allow" in h5_protocol; after that, later launches skip
            // the panel and go straight to initApp.
            SharedPreferences sp =  getSharedPreferences("h5_protocol", Context.MODE_PRIVATE);
            boolean allow=sp.getBoolean("allow", false);
            if(allow){
                initApp();
            }else{
                // layout and sp must be effectively final because the anonymous click listeners
                // below capture them.
                final LinearLayout layout= findViewById(ResourceUtils.getId(this,"layout_p"));
                layout.setVisibility(View.VISIBLE);
                WebView policyWebView=findViewById(ResourceUtils.getId(this,"webview_p"));

                //按屏幕方向设置协议弹窗大小
                int w = getResources().getDisplayMetrics().widthPixels;
                int h = getResources().getDisplayMetrics().heightPixels;
                // The cast requires the panel's parent to be a FrameLayout; any other parent would
                // throw ClassCastException here.
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) layout.getLayoutParams();
                // Landscape 2400x1080 gives height 1080*5/6 = 900 and width 2400*2/5 = 960;
                // portrait 1080x2400 gives width 900 and height 2400/2 = 1200.
                if (w > h) {
                    lp.height = h * 5 / 6;
                    lp.width = w * 2 / 5;
                }else {
                    lp.width = w * 5 / 6;
                    lp.height = h / 2;
                }
                layout.setLayoutParams(lp);

                policyWebView.loadUrl(policyUrl);
                findViewById(ResourceUtils.getId(this,"btn_allow")).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The flag is written before the panel hides, so a crash inside initApp
                        // still leaves consent recorded.
                        sp.edit().putBoolean("allow", true).apply();
                        layout.setVisibility(View.GONE);
                        initApp();
                    }
                });
                findViewById(ResourceUtils.getId(this,"btn_cancel")).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finish();
                        // finish alone would only close this activity; System.exit then ends the
                        // whole process, so declining leaves nothing running.
                        System.exit(0);
                    }
                });
            }
        }
    }

    private void initApp(){
        // The URL has the form DOMAIN/sdktools/native.aspx?app_id=APP_ID&plat=android, and APP_ID
        // is concatenated without URL encoding.
        final String startUrl = BstConfig.DOMAIN + "/sdktools/native.aspx?" + "app_id=" + BstConfig.APP_ID + "&plat=android";
        BstLog.d(TAG,"url："+ startUrl);
        startLoadUrl(startUrl);
    }

    private void startLoadUrl(String url) {
        // The WebView and manager only exist after initApp; until then myWebView and manager stay
        // null.
        myWebView = findViewById(ResourceUtils.getId(this,"webview"));
        // Each call creates a fresh Manager and replaces any earlier one, together with its
        // permission flag.
        manager = new Manager();
        manager.initSuccessCallback(MainActivity.this, getWindow(), myWebView, url);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results with other request codes are handled only by BaseActivity's forwarding through
        // super.
        if (requestCode == Manager.P_REQUEST_CODE) {
            int count = 0;
            // With three permissions and two granted, count ends at 2, which is not 3, so the flag
            // is left unchanged.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    count++;
                }
            }
            // Only a full grant sets the flag; it is never reset to false here. An empty
            // result, as from an interrupted request, grants nothing.
            if (permissions.length > 0 && count == permissions.length) {
                manager.isPermissionsSuccess = true;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (myWebView != null) {
                String url = myWebView.getUrl();
                // On the game container page, back never walks the WebView history; it always goes
                // to handleExit.
                if (url != null && url.contains("/game/h5sdk/gamecontainer.aspx")) {
                    handleExit();
                    return true;
                } else if (myWebView.canGoBack()) {
                    myWebView.goBack();
                    return true;
                }
            }
            // Also reached before the WebView exists, where manager is still null and handleExit
            // finishes the activity itself.
            handleExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Once a Manager exists, exit handling is handed to it instead of finishing the activity here.
     */
    private void handleExit() {
        if (manager == null) {
            finish();
        } else {
            manager.exit();
        }
    }
}
