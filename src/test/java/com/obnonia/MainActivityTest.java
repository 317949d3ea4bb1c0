/*
 * Checks MainApplication and MainActivity as RunningApp starts them under Robolectric, mostly
 * through their ShadowLog entries. It covers the modules registered, the push setup chosen by ROM
 * type, the configuration broadcast on rotation and the uncaught-exception filter.
 */
package com.obnonia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;

import com.facebook.react.bridge.ReactApplicationContext;
import com.obnonia.http.AndroidHttpClient;
import com.obnonia.miniapp.InvokeMiniAppModule;
import com.obnonia.upgrade.UpgradeModule;

import java.io.IOException;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

public class MainActivityTest extends RunningApp {

    @Test
    public void startRunsObnoNiaWithEveryModuleAndJPushFollowsTheActivity() {
        // Robolectric creates MainApplication before the test body runs, so its context and the
        // HMSAgent init entry exist before start.
        assertSame(RuntimeEnvironment.getApplication(), MainApplication.getContext());
        assertTrue(logged("HMSAgent", "init"));

        ReactApplicationContext reactContext = start();

        assertTrue(logged("ReactNative", "Running application \"ObnoNia\""));
        assertNotNull(reactContext.getNativeModule(AndroidHttpClient.class));
        assertNotNull(reactContext.getNativeModule(UpgradeModule.class));
        assertNotNull(reactContext.getNativeModule(InvokeMiniAppModule.class));
        // JPush calls follow the activity lifecycle: init and onResume after setup, onPause after
        // pause.
        assertTrue(logged("JPush", "init"));
        assertTrue(logged("JPush", "onResume"));
        mainActivity.pause();
        assertTrue(logged("JPush", "onPause"));
    }

    @Test
    public void onlyEmuiHandsPushToHms() {
        start();
        // An empty text matches any message under the tag, so these assert that no entry at all
        // was logged under the HMS tags on a plain ROM.
        assertFalse(logged("JPush", "stopPush"));
        assertFalse(logged("HMS connect end:", ""));
        assertFalse(logged("get token: end code=", ""));

        // Setting the property makes OSUtils report EMUI. The second start builds a new
        // MainActivity, and only that run may log stopPush and the HMS entries.
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_9.1");
        start();
        assertTrue(logged("JPush", "stopPush"));
        assertTrue(logged("HMS connect end:", ""));
        assertTrue(logged("get token: end code=", ""));
    }

    @Test
    public void rotationBroadcastsTheNewConfiguration() {
        start();
        // Copies the current configuration so that orientation is the only field that differs.
        Configuration landscape = new Configuration(mainActivity.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        mainActivity.configurationChange(landscape);

        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The rotation's broadcast is the most recent one recorded.
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        assertEquals("onConfigurationChanged", broadcast.getAction());
        Configuration sent = broadcast.getParcelableExtra("newConfig");
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, sent.orientation);
    }

    @Test
    public void crashFilterOnlyLogsOkHttpClosed() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        // Calls the handler directly with a thread named like OkHttp's dispatcher and an
        // IOException whose message is "closed". The test expects the handler to return after
        // logging it under "OkHttp Exception".
        app.handleUncaughtException(new Thread("OkHttp Dispatcher"), new IOException("closed"));
        assertTrue(logged("OkHttp Exception", "closed"));
    }
}
