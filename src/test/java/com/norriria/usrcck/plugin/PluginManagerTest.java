/*
 * Robolectric tests of the PluginManager singleton, read through the messages its plugin logs
 * under the plugin's tag. They check which plugin the asset config names and how it is
 * initialised, and how reports are routed with bst_percent scaling. They also check that a new
 * login callback replaces the old one, and that a manager with no readable asset does nothing.
 */
package com.norriria.usrcck.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    /** What reached a stand-in: the messages logged under its tag. */
    public static List<String> logs(String tag) {
        // Keeps only the message text, in logging order, so the tests can compare whole sequences.
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
    }

    @Test
    public void appStartInitialisesThePluginThatBstParamsNames() {
        // The singleton was already initialised at application start, so this test only reads its
        // tag and the init line logged then.
        assertEquals("Baidu", PluginManager.getInstance().getTag());
        assertTrue(logs("BaiduAction").contains("init 12345 local-app-key"));
    }

    @Test
    public void routesEveryCallToThePluginAndScalesThePayAmountOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putInt("bst_percent", 50);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Logs are cleared after the activity is built, so only the manager's calls are compared.
        ShadowLog.clear();
        PluginManager manager = PluginManager.getInstance();
        manager.onCreate(activity);
        manager.activate(activity);
        manager.registerReport("u1", "player");
        manager.loginReport("u1");
        manager.payReport(true, "o1", "gem", 30.0, "CN");
        // A failed pay logs nothing, so just two purchase lines are expected.
        manager.payReport(false, "o2", "gem", 30.0, "CN");
        manager.payReport(true, "o3", "gem", 39.98, "CN");

        assertEquals(Arrays.asList("setPrivacyStatus 1", "logAction REGISTER", "logAction LOGIN",
                "logAction PURCHASE {\"purchase_money\":1500}",
                "logAction PURCHASE {\"purchase_money\":1999}"), logs("BaiduAction"));
    }

    @Test
    public void loginAnswersTheLatestCaller() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        PluginManager manager = PluginManager.getInstance();
        // login returns true while a plugin exists; each call replaces the stored callback instead
        // of adding one.
        assertTrue(manager.login((ok, user, session) -> first.add(user)));
        assertTrue(manager.login((ok, user, session) -> second.add(user)));

        // Reflection reaches the private plugin field so the test can fire the stored callback
        // directly.
        Field plugin = PluginManager.class.getDeclaredField("plugin");
        plugin.setAccessible(true);
        ((BasePlugin) plugin.get(manager)).callback.onLoginResult(true, "u1", "s1");

        // Only the later callback gets the result; the first list stays empty.
        assertEquals(Arrays.asList(), first);
        assertEquals(Arrays.asList("u1"), second);
    }

    @Test
    public void withoutAReadableAssetThereIsNoPluginAndCallsDoNothing() throws Exception {
        // The private constructor gives a fresh instance, so the test avoids the singleton that
        // was already initialised at start.
        Constructor<PluginManager> constructor = PluginManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        PluginManager manager = constructor.newInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLog.clear();
        // An application with no base context has no assets to read.
        manager.init(new Application());
        // Init found no asset, so there is no plugin: these calls are skipped, login returns false
        // and nothing is logged.
        manager.activate(activity);
        manager.registerReport("u1", "player");
        manager.payReport(true, "o1", "gem", 30.0, "CN");

        assertFalse(manager.login((ok, user, session) -> { }));
        assertTrue(logs("BaiduAction").isEmpty());
    }
}
