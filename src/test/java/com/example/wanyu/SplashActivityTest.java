/*
 * Robolectric tests of the launch flow. They cover the splash image chosen by orientation, the
 * protocol dialog three seconds after a first launch, its two links and agree button, and the
 * runtime permission request with code 110. They also cover the settings prompt after a denial and
 * the start of MainActivity once every permission is held. Tests that skip the dialog store the
 * protocol flag in the bstProtocol preferences before starting. Robolectric gives each test a
 * fresh application, so granted permissions and preferences do not carry over.
 */
package com.example.wanyu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norriria.h5packet.MainActivity;
import com.norriria.usrcck.base.ProtocolDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * The four permissions these tests treat as the full required set: granting all of them is
     * what lets the splash start the game.
     */
    private static final String[] SDK35_PERMISSIONS = {"android.permission.READ_MEDIA_IMAGES",
            "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO",
            "android.permission.READ_PHONE_STATE"};

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() runs create, start and resume through the launcher intent; the splash's delayed work
     * has not run yet when this returns.
     */
    private static ActivityController<SplashActivity> start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup();
    }

    /**
     * Moves the paused main looper's clock forward, running every task posted with a delay that
     * falls within that time.
     */
    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private ActivityController<SplashActivity> startAfterProtocol() {
        // Presetting the flag the agree button writes makes the splash act as on a later launch
        // and skip the protocol dialog.
        app.getSharedPreferences("bstProtocol", 0).edit().putBoolean("protocol", true).apply();
        ActivityController<SplashActivity> controller = start();
        // Idling past the splash delay means the permission check or the game start has already
        // happened when the caller asserts.
        idleFor(3);
        return controller;
    }

    private static int splashImageResId(SplashActivity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The splash image is the first child of the content view; its drawable's shadow reports
        // which resource created it.
        return shadowOf(((ImageView) content.getChildAt(0)).getDrawable()).getCreatedFromResId();
    }

    private static void assertStartedTheGame(SplashActivity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call in the same test
        // would see null.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void splashShowsThePortraitImageThenTheProtocolDialog() {
        SplashActivity activity = start().get();
        assertEquals(R.drawable.splash_port, splashImageResId(activity));
        assertNull(ShadowDialog.getLatestDialog());

        // With no stored agreement, the dialog appears only after the delay, and it is shown.
        idleFor(3);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProtocolDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backDuringTheSplashLeavesWithoutTheDialogOrTheGame() {
        SplashActivity activity = start().get();
        // Back before the delay ends must cancel the pending step: after idling there is neither a
        // dialog nor a started activity.
        activity.onBackPressed();
        idleFor(3);

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    @Config(qualifiers = "land")
    public void splashShowsTheLandscapeImageInLandscape() {
        // The land qualifier switches the configuration, and the splash then shows the landscape
        // drawable.
        assertEquals(R.drawable.splash_land, splashImageResId(start().get()));
    }

    @Test
    public void protocolLinksOpenTheirOwnPagesAndAgreeingAsksForPermissions() {
        SplashActivity activity = start().get();
        idleFor(3);
        ProtocolDialog dialog = (ProtocolDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(R.id.bst_message);
        Spanned text = (Spanned) message.getText();
        WebView web = dialog.findViewById(R.id.bst_protocol_web);

        // The span is looked up at the first character of the link text; clicking it loads that
        // page in the dialog's own WebView.
        int agreement = text.toString().indexOf("《用户协议》");
        text.getSpans(agreement, agreement + 1, ClickableSpan.class)[0].onClick(message);
        assertEquals("http://127.0.0.1:8080/agreement.html", web.getUrl());
        // Showing a page hides the text panel as INVISIBLE and shows the web panel.
        assertEquals(View.INVISIBLE, dialog.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout2).getVisibility());

        // Back restores the text panel and hides the web panel as GONE, which differs from the
        // INVISIBLE used above.
        dialog.findViewById(R.id.bst_back).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.layout2).getVisibility());

        int privacy = text.toString().indexOf("《隐私政策》");
        text.getSpans(privacy, privacy + 1, ClickableSpan.class)[0].onClick(message);
        assertEquals("http://127.0.0.1:8080/privacy.html", web.getUrl());

        // Agreeing closes the dialog, stores the protocol flag and at once asks for permissions
        // with request code 110.
        dialog.findViewById(R.id.bst_positive).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("bstProtocol", 0).getBoolean("protocol", false));
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void laterLaunchWithAllPermissionsSkipsTheDialogAndStartsTheGame() {
        // All four permissions are granted before launch, so nothing is asked and the game starts
        // straight after the delay.
        shadowOf(app).grantPermissions(SDK35_PERMISSIONS);
        SplashActivity activity = startAfterProtocol().get();

        assertNull(ShadowDialog.getLatestDialog());
        assertStartedTheGame(activity);
    }

    @Test
    public void asksWithCode110OnlyForTheMissingPermissions() {
        // With one of the four granted, the request must name exactly the other three; comparing
        // sets ignores their order.
        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_AUDIO");
        SplashActivity activity = startAfterProtocol().get();

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(110, request.requestCode);
        assertEquals(new HashSet<>(Arrays.asList("android.permission.READ_MEDIA_IMAGES",
                        "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_PHONE_STATE")),
                new HashSet<>(Arrays.asList(request.requestedPermissions)));
    }

    @Test
    public void deniedPermissionsKeepThePromptUntilGrantedInSettings() {
        ActivityController<SplashActivity> controller = startAfterProtocol();
        SplashActivity activity = controller.get();
        // Every permission is reported denied, which must bring up the permission prompt.
        int[] denied = new int[SDK35_PERMISSIONS.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(110, SDK35_PERMISSIONS, denied);

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("权限", shadowOf(prompt).getTitle().toString());
        String message = shadowOf(prompt).getMessage().toString();
        // Each description in Constant.NEED_PERMISSIONS appears exactly once, because indexOf
        // equals lastIndexOf only for a single occurrence.
        for (String description : Constant.NEED_PERMISSIONS.values()) {
            assertTrue(message.contains(description));
            assertEquals(message.indexOf(description), message.lastIndexOf(description));
        }

        // The positive button opens this package's details page in system settings; idling lets
        // any posted work run first.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.wanyu", settings.getDataString());

        shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_AUDIO");
        // Coming back with three of four granted (READ_PHONE_STATE still missing) keeps the prompt
        // up and the splash open.
        controller.pause().resume();
        assertTrue(prompt.isShowing());
        assertFalse(activity.isFinishing());

        // Once all four are held, the next resume closes the prompt and starts the game.
        shadowOf(app).grantPermissions(SDK35_PERMISSIONS);
        controller.pause().resume();
        assertFalse(prompt.isShowing());
        assertStartedTheGame(activity);
    }

    @Test
    public void exitGameOnThePromptFinishesTheSplash() {
        SplashActivity activity = startAfterProtocol().get();
        // A single denied permission is enough to bring up the prompt.
        activity.onRequestPermissionsResult(110, new String[]{"android.permission.READ_PHONE_STATE"},
                new int[]{PackageManager.PERMISSION_DENIED});

        // The negative button leaves the app instead of opening settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
