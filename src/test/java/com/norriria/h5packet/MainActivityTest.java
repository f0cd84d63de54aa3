/*
 * Robolectric tests of MainActivity. They cover the consent panel shown while a privacy_url
 * meta-data entry is set and not yet allowed, and the panel's size in each orientation. They also
 * cover loading the game page with JavaScript, back-key handling, the rule for a permission
 * result, and a single plugin activation per launch. Removing privacy_url from the package
 * meta-data sends the activity straight to the game.
 */
package com.norriria.h5packet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.example.wanyu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The game page URL the activity is expected to load with the test manifest's settings.
     */
    private static final String GAME_URL = "http://127.0.0.1:8080/sdktools/native.aspx?app_id=1001&plat=android";
    private static final String PRIVACY_URL = "http://127.0.0.1:8080/privacy.html";

    private static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static MainActivity launchWithoutPrivacyUrl() {
        Application app = RuntimeEnvironment.getApplication();
        // Editing the package's mutable meta-data before launch removes the privacy entry that the
        // activity reads on create.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("privacy_url");
        return launch();
    }

    private static void pressBack(MainActivity activity) {
        // Calls onKeyDown directly so that the activity's own back handling runs.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void loadsTheGamePageWithJavaScriptWhenNoPrivacyUrlIsSet() {
        MainActivity activity = launchWithoutPrivacyUrl();

        assertEquals(GAME_URL, activity.myWebView.getUrl());
        assertTrue(activity.myWebView.getSettings().getJavaScriptEnabled());
    }

    @Test
    public void consentPanelShowsUntilAllowedAndNotAgainAfter() {
        MainActivity activity = launch();
        View panel = activity.findViewById(R.id.layout_p);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        assertEquals(View.VISIBLE, panel.getVisibility());
        // In portrait the panel takes five sixths of the width and half the height, with integer
        // division: a 320-pixel width gives 320*5/6 = 266.
        assertEquals(metrics.widthPixels * 5 / 6, panel.getLayoutParams().width);
        assertEquals(metrics.heightPixels / 2, panel.getLayoutParams().height);
        assertEquals(PRIVACY_URL, activity.<WebView>findViewById(R.id.webview_p).getUrl());

        activity.findViewById(R.id.btn_allow).performClick();
        // Allowing stores allow=true in h5_protocol, hides the panel and loads the game page into
        // the main WebView.
        assertTrue(activity.getSharedPreferences("h5_protocol", 0).getBoolean("allow", false));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(GAME_URL, activity.myWebView.getUrl());

        // A second launch reads the stored flag and opens the game without the panel.
        MainActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.layout_p).getVisibility());
        assertEquals(GAME_URL, next.myWebView.getUrl());
    }

    @Test
    @Config(qualifiers = "land")
    public void consentPanelIsTallAndNarrowInLandscape() {
        MainActivity activity = launch();
        View panel = activity.findViewById(R.id.layout_p);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();

        // In landscape the panel takes two fifths of the width and five sixths of the height.
        assertEquals(metrics.widthPixels * 2 / 5, panel.getLayoutParams().width);
        assertEquals(metrics.heightPixels * 5 / 6, panel.getLayoutParams().height);
    }

    @Test
    public void backKeyGoesBackInHistoryOrLeaves() {
        MainActivity consent = launch();
        // While the consent panel is up, back closes the activity.
        pressBack(consent);
        assertTrue(consent.isFinishing());

        MainActivity game = launchWithoutPrivacyUrl();
        // With history, back steps back once and stays open; without history, it finishes the
        // activity.
        shadowOf(game.myWebView).setCanGoBack(true);
        pressBack(game);
        assertEquals(1, shadowOf(game.myWebView).getGoBackInvocations());
        assertFalse(game.isFinishing());
        shadowOf(game.myWebView).setCanGoBack(false);
        pressBack(game);
        assertTrue(game.isFinishing());

        MainActivity container = launch();
        // On the game container page, back leaves even though history exists, and goBack is never
        // called.
        container.myWebView.loadUrl("http://127.0.0.1:8080/game/h5sdk/gamecontainer.aspx");
        shadowOf(container.myWebView).setCanGoBack(true);
        pressBack(container);
        assertEquals(0, shadowOf(container.myWebView).getGoBackInvocations());
        assertTrue(container.isFinishing());
    }

    @Test
    public void permissionResultNeedsEveryGrant() {
        MainActivity activity = launchWithoutPrivacyUrl();
        String[] permissions = {"android.permission.READ_PHONE_STATE", "android.permission.READ_MEDIA_IMAGES"};

        // Empty arrays do not count as success; a result counts only when every entry is granted,
        // so one denial is enough to fail it.
        activity.onRequestPermissionsResult(Manager.P_REQUEST_CODE, new String[0], new int[0]);
        assertFalse(activity.manager.isPermissionsSuccess);
        activity.onRequestPermissionsResult(Manager.P_REQUEST_CODE, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertFalse(activity.manager.isPermissionsSuccess);
        activity.onRequestPermissionsResult(Manager.P_REQUEST_CODE, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(activity.manager.isPermissionsSuccess);
    }

    @Test
    public void oneLaunchActivatesTheChannelPluginOnce() {
        // Clearing the logs first means only this launch is counted; exactly one setPrivacyStatus
        // 1 line means the plugin was activated once.
        ShadowLog.clear();
        launch();

        assertEquals(1, ShadowLog.getLogsForTag("BaiduAction").stream()
                .filter(log -> log.msg.equals("setPrivacyStatus 1")).count());
    }
}
