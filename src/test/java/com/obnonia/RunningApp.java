/*
 * Base class for the Robolectric tests. It keeps the controller of the latest MainActivity, checks
 * ShadowLog for log entries and provides Answer. Answer is a Promise that a test thread can wait
 * on while a module settles it from another thread.
 */
package com.obnonia;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.soloader.SoLoader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Robolectric has created MainApplication from the manifest; start() launches MainActivity through resume, and the
 * returned context is where JavaScript would find the registered native modules.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RunningApp {

    /**
     * Replaced on each start. Tests pause, stop or destroy the activity through it.
     */
    protected ActivityController<MainActivity> mainActivity;

    @BeforeClass
    public static void soLoaderOnTheJvm() {
        SoLoader.setInTestMode();
    }

    protected ReactApplicationContext start() {
        // setup drives create through resume. The stub ReactActivity has therefore built the
        // context and made MainActivity its current activity before this returns.
        mainActivity = Robolectric.buildActivity(MainActivity.class).setup();
        // The ReactNativeHost builds its manager once per application, and the manager builds its
        // context once. Repeated starts in one test therefore return the same context and modules.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
    }

    /**
     * Substring match across every entry for the tag. An empty text is true as soon as the tag has
     * any entry.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** What JavaScript gets back: the first value resolved, as text, or "reject:" and the code. */
    public static class Answer implements Promise {
        /**
         * A LinkedBlockingQueue lets a module thread add values while the test thread waits. A
         * reused Answer hands its values back in order.
         */
        private final BlockingQueue<Object> values = new LinkedBlockingQueue<>();

        public Object get() throws InterruptedException {
            // Waits up to 10 seconds and returns null if nothing arrived.
            return values.poll(10, TimeUnit.SECONDS);
        }

        @Override
        public void resolve(Object value) {
            // String.valueOf turns a null resolve into the text "null", which UpgradeTest expects.
            values.add(String.valueOf(value));
        }

        @Override
        public void reject(String code, String message) {
            values.add("reject:" + code);
        }

        @Override
        public void reject(Throwable throwable) {
            // Records the throwable's toString, not a code.
            values.add("reject:" + throwable);
        }
    }
}
