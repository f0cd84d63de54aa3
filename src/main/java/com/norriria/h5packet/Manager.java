package com.norriria.h5packet;

import android.app.Activity;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Sets up the game WebView and leaves the app.
 */
public class Manager {
    /**
     * Request code for the permission result in MainActivity; isPermissionsSuccess becomes true
     * only when every permission in that result is granted.
     */
    public static final int P_REQUEST_CODE = 1001;
    public boolean isPermissionsSuccess;
    private Activity activity;

    public void initSuccessCallback(Activity activity, Window window, WebView webView, String url) {
        this.activity = activity;
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Pages open inside the WebView rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    public void exit() {
        // Valid only after initSuccessCallback has stored the activity.
        activity.finish();
    }
}
