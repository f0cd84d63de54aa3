/*
 * Drives two Robolectric activities through resume, pause and stop and expects AutomaticManager to
 * judge resumed and background state across both, report one foreground and one background change,
 * and drop handler work once the last activity stops.
 */
package selrilia.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class AutomaticManagerTest {

    private static String logs() {
        // Joins every message logged under the tag in order, so one string checks both which
        // transitions were reported and their sequence.
        return ShadowLog.getLogsForTag("AutomaticManager").stream().map(log -> log.msg)
                .collect(Collectors.joining(","));
    }

    @Test
    public void tracksForegroundBackgroundAndResumedActivities() {
        // One-element arrays let the lambdas change these values, since captured locals must be
        // effectively final.
        int[] foregrounds = {0};
        boolean[] pendingRan = {false};
        AutomaticManager manager = new AutomaticManager(RuntimeEnvironment.getApplication(), () -> foregrounds[0]++);

        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(manager.isBackground());
        assertTrue(manager.isResumed());
        assertEquals(1, foregrounds[0]);
        assertEquals("onForeground", logs());

        // The second activity is still resumed here, which keeps the manager resumed.
        first.pause();
        assertTrue(manager.isResumed());
        second.pause();
        assertFalse(manager.isResumed());

        manager.handler.postDelayed(() -> pendingRan[0] = true, 1000);
        first.stop();
        assertFalse(manager.isBackground());
        second.stop();
        // Advancing the clock two seconds passes the 1000 ms delay, so the runnable would have run
        // had stopping the last activity not removed it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(manager.isBackground());
        assertFalse(pendingRan[0]);
        assertEquals("onForeground,onBackground", logs());
    }
}
