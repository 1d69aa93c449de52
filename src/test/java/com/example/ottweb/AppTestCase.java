package com.example.ottweb;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.example.ottweb.activity.WelComeActivity;
import com.example.ottweb.utils.ConfigUtils;
import com.example.ottweb.utils.MarketConfigUtils;
import com.example.ottweb.utils.http.HttpContains;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import portal.PortalServer;

/**
 * Base of the app's tests: the stand-in portal server runs, the app's singletons start fresh for
 * each test (Robolectric resets Android, not the app's static fields), and the app is launched the
 * way a box launches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestCase.ImplicitServiceIntents.class)
public abstract class AppTestCase {

    /** The app targets SDK 16, where Android binds implicit service intents (Robolectric always refuses). */
    @Implements(className = "android.app.ContextImpl", isInAndroidSdk = false)
    public static class ImplicitServiceIntents extends ShadowContextImpl {
        @Override
        protected void validateServiceIntent(Intent service) {
        }
    }

    protected Context context;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        if (System.getProperty("portal.started") == null) {
            PortalServer.start(HttpContains.WEB_ROOT);
            System.setProperty("portal.started", "true");
        }
        behindOrderCheck();
    }

    /**
     * The shipped config keeps the order check on (province 320000, which binds the plug-in); the
     * tests run the app behind it, as a box of province 110000 with the check off.
     */
    protected void behindOrderCheck() throws Exception {
        setConfig("enabledAuthentication", false);
        setConfig("provinceCode", 110000);
    }

    @After
    public void resetSingletons() throws Exception {
        for (String name : new String[]{"utils.MarketConfigUtils", "utils.ConfigUtils", "utils.NetworkUtils",
                "utils.ApplicationManager", "utils.MusicPlayUtils", "utils.OrderHelper", "utils.AppOperateHelper",
                "manager.PlayManager", "webapi.KukaiPayApi", "webapi.DangBeiPayApi", "webapi.FeiLiPuPayApi"}) {
            for (Field field : Class.forName("com.example.ottweb." + name).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field defaultBus = EventBus.class.getDeclaredField("defaultInstance");
        defaultBus.setAccessible(true);
        defaultBus.set(null, null);
        OttApplication.isFirstIntoApp = true;
        MainActivity.isBack = false;
        Field showTime = MainActivity.class.getDeclaredField("SHOW_TIME");
        showTime.setAccessible(true);
        showTime.set(null, 4000);
    }

    /** The launcher intent starts WelComeActivity, which starts MainActivity from the intent it sends. */
    protected MainActivity launch() {
        return launch(launcherIntent());
    }

    protected MainActivity launch(Intent launcherIntent) {
        WelComeActivity welcome = Robolectric.buildActivity(WelComeActivity.class, launcherIntent).setup().get();
        shadowOf(Looper.getMainLooper()).idle(); // a service it binds connects
        Intent started = shadowOf(welcome).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, started).setup().get();
    }

    protected Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(context, WelComeActivity.class.getName());
    }

    /** Sets the shipped market (res/raw/market_config) to another one for this test. */
    protected void setMarket(String market) throws Exception {
        configOf(MarketConfigUtils.getInstance(context)).put(MarketConfigUtils.MARKET, market);
    }

    /** Sets a value of the shipped res/raw/config for this test. */
    protected void setConfig(String key, Object value) throws Exception {
        configOf(ConfigUtils.getInstance(context)).put(key, value);
    }

    private static JSONObject configOf(Object singleton) throws Exception {
        Field field = singleton.getClass().getDeclaredField("mJSONObject");
        field.setAccessible(true);
        return (JSONObject) field.get(singleton);
    }

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("condition not reached in time");
    }
}
