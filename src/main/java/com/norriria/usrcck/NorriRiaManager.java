/*
 * Process-wide singleton that passes application and activity lifecycle events on to the
 * PluginManager singleton. onAppCreate loads the manifest settings into BstConfig before it
 * initialises the plugin manager. onCreate hands the activity to the plugin and then activates the
 * plugin with it. The hooks from onConfigurationChanged on have empty bodies, so their calls reach
 * nothing.
 */
package com.norriria.usrcck;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.norriria.usrcck.plugin.PluginManager;
import com.norriria.usrcck.units.BstConfig;

/**
 * Relays the application's and activities' callbacks to the channel plugin through PluginManager.
 */
public class NorriRiaManager {

    /**
     * It is volatile so that under double-checked locking, a thread that reads a non-null
     * reference also sees a fully constructed object.
     */
    private static volatile NorriRiaManager instance;

    private NorriRiaManager() {

    }

    /**
     * The lock is taken only while the instance is still null. The second check inside it stops
     * two racing threads from each creating an instance.
     */
    public static NorriRiaManager getInstance() {
        if (instance == null) {
            synchronized (NorriRiaManager.class) {
                if (instance == null) {
                    instance = new NorriRiaManager();
                }
            }
        }
        return instance;
    }

    public void onAppCreate(Application application) {
        // BstConfig.init logs read failures and does not throw them. An absent meta-data entry
        // leaves DOMAIN or APP_ID null, and PluginManager still initialises.
        BstConfig.init(application);
        PluginManager.getInstance().init(application);
    }

    public void onCreate(Activity activity) {
        // onCreate reaches the plugin before activate. MainActivityTest expects a single
        // activation per launch, so activate must not also be called elsewhere for the same
        // activity.
        PluginManager.getInstance().onCreate(activity);
        PluginManager.getInstance().activate(activity);
    }

    public void onRestart() {
        PluginManager.getInstance().onRestart();
    }

    public void onStart() {
        PluginManager.getInstance().onStart();
    }

    public void onPause() {
        PluginManager.getInstance().onPause();
    }

    public void onResume() {
        PluginManager.getInstance().onResume();
    }

    public void onStop() {
        PluginManager.getInstance().onStop();
    }

    public void onDestroy() {
        PluginManager.getInstance().onDestroy();
    }

    /**
     * This hook and every one below it are no-ops: their arguments are ignored and nothing is
     * forwarded.
     */
    public void onConfigurationChanged(Application application, Configuration newConfig) {

    }

    public void onTerminate(Application application) {

    }

    public void attachBaseContext(Application application, Context base) {

    }

    public void onTrimMemory(Application application, int level) {

    }

    public void onLowMemory(Application application) {

    }

    public void onActivityConfigurationChanged(Configuration newConfig) {

    }

    public void onWindowFocusChanged(boolean hasFocus) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void onNewIntent(Intent intent) {

    }
}
