package selrilia.lifecycle;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * Tracks whether the app is in the foreground and whether one of its activities is resumed;
 * ActivityLifecycleObserver keeps the counts and the state.
 */
public class AutomaticManager {
    public int resumedCount;
    public int startedCount;
    public boolean foregroundEnabled = true;
    public boolean backgroundEnabled = true;
    /**
     * Bound to the main looper, so onForeground runs on the main thread whichever thread calls
     * notifyForeground.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable onForeground;
    private boolean resumed;
    /**
     * Starts true, so isBackground reports background until the observer first changes it.
     */
    private boolean background = true;

    /**
     * @param onForeground runs on the main looper each time the app comes to the foreground
     */
    public AutomaticManager(Application application, Runnable onForeground) {
        this.onForeground = onForeground;
        // Only activities started after this registration are counted.
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleObserver(this));
    }

    void setResumed(boolean resumed) {
        this.resumed = resumed;
    }

    void setBackground(boolean background) {
        this.background = background;
    }

    void notifyForeground() {
        // Posted rather than run inline, so when called on the main thread it runs after the
        // current callback returns.
        handler.post(onForeground);
    }

    public boolean isResumed() {
        return resumed;
    }

    public boolean isBackground() {
        return background;
    }
}
