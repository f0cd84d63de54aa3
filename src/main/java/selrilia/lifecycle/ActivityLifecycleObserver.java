/*
 * Application-wide lifecycle callbacks that keep running counts of resumed and started activities
 * in the shared AutomaticManager. Resume and pause drive its resumed state. The first start and
 * the last stop switch it between foreground and background, each only when the matching enabled
 * flag is set. Creation, destruction and state saving are ignored.
 */
package selrilia.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import selrilia.util.LogUtil;

/**
 * 生命周期的实现
 */
public class ActivityLifecycleObserver implements Application.ActivityLifecycleCallbacks {
    public final AutomaticManager manager;

    public ActivityLifecycleObserver(AutomaticManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // do none
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // do none
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // do none
    }

    @Override
    public void onActivityPaused(Activity activity) {
        manager.resumedCount--;
        if (manager.resumedCount == 0){
            // Set to false only when the last resumed activity pauses. Each onActivityResumed sets
            // it back to true.
            manager.setResumed(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        manager.resumedCount++;
        manager.setResumed(true);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        manager.startedCount++;
        // Only the step from zero to one started activity counts as coming to the foreground, so
        // moving between activities does not notify again.
        if (manager.startedCount == 1 && manager.foregroundEnabled) {
            manager.setBackground(false);
            manager.notifyForeground();
            LogUtil.log("AutomaticManager", "onForeground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        manager.startedCount--;
        if (manager.startedCount == 0 && manager.backgroundEnabled) {
            manager.setBackground(true);
            // Entering the background drops every pending callback and message on the manager's
            // handler.
            manager.handler.removeCallbacksAndMessages(null);
            LogUtil.log("AutomaticManager", "onBackground");
        }
    }

}
