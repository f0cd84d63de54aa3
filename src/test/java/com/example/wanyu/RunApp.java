/*
 * Manual smoke run under Robolectric that asserts nothing. It builds the launcher activity, lets
 * the splash delay pass, then prints the open dialog's message. If no dialog is open, it prints
 * which activity was started and, for MainActivity, its WebView URL.
 */
package com.example.wanyu;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.norriria.h5packet.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as a device does (BstApp, then the launcher SplashActivity), lets the splash
 * pass and prints what the screen shows. Run it with: mvn -B test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {

    @Test
    public void run() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // SplashActivityTest shows no dialog before this idle and a dialog after it, so three
        // seconds is enough for the splash's delayed step to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // On a first launch the open dialog is the protocol dialog, and the run stops at its text.
        if (ShadowDialog.getLatestDialog() != null) {
            TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.bst_message);
            System.out.println("Dialog: " + message.getText());
            return;
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("Opened: " + (next == null ? "nothing" : next.getComponent().getClassName()));
        // Only MainActivity is built further, because its WebView URL is the last thing to report.
        if (next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            System.out.println("WebView: " + main.<android.webkit.WebView>findViewById(R.id.webview).getUrl());
        }
    }
}
