/*
 * Every callback first calls TempApplication's version and then the matching NorriRiaManager
 * method, passing this application.
 */
package com.norriria.usrcck;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.norriria.usrcck.base.TempApplication;

/**
 * Application entry that relays process-level callbacks to NorriRiaManager; it has to be the
 * manifest's application class for these hooks to fire.
 */
public class BstApp extends TempApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Log.i("[NorriRia]","BstApp onAppCreate");
        NorriRiaManager.getInstance().onAppCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        NorriRiaManager.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        NorriRiaManager.getInstance().onTerminate(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The framework calls attachBaseContext before onCreate, so the manager receives this call
        // before onAppCreate.
        super.attachBaseContext(base);
        NorriRiaManager.getInstance().attachBaseContext(this, base);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // The trim level is passed through unchanged for the manager to interpret.
        NorriRiaManager.getInstance().onTrimMemory(this, level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        NorriRiaManager.getInstance().onLowMemory(this);
    }
}
