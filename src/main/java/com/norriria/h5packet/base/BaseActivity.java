/*
 * Serves as the base activity whose lifecycle, result, focus, configuration, permission and intent
 * callbacks each call the framework's super method first and then the matching method on the
 * NorriRiaManager singleton. A subclass's super.onCreate therefore notifies the manager before the
 * subclass runs the rest of its own onCreate. In MainActivity, for example, the manager's onCreate
 * runs before setContentView, so the activity has no layout yet at that point.
 */
package com.norriria.h5packet.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.norriria.usrcck.NorriRiaManager;

/**
 * Forwards every lifecycle, result, permission and intent callback to NorriRiaManager after the
 * framework's own handling, so subclasses get SDK wiring by extending this class.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses that call NorriRiaManager.onCreate themselves will notify it a second time.
        NorriRiaManager.getInstance().onCreate(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        NorriRiaManager.getInstance().onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        NorriRiaManager.getInstance().onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
        NorriRiaManager.getInstance().onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NorriRiaManager.getInstance().onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        NorriRiaManager.getInstance().onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NorriRiaManager.getInstance().onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity's configuration change is sent to onActivityConfigurationChanged; BstApp
        // sends the application's change to a separate onConfigurationChanged.
        NorriRiaManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        NorriRiaManager.getInstance().onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code, result code and intent are passed on unchanged, so the manager sees
        // results for every request code and not only its own.
        NorriRiaManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // MainActivity calls super first in its override, so the manager receives permission
        // results before MainActivity checks its own request code.
        NorriRiaManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        NorriRiaManager.getInstance().onNewIntent(intent);
    }
}
