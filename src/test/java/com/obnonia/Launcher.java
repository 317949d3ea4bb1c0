package com.obnonia;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Starts the app in Robolectric as Android would, printing its log: mvn test -Dtest=Launcher [-Demui=EmotionUI_9.1].
 * The emui property plays an EMUI ROM's system property. Not part of the test run.
 */
public class Launcher extends RunningApp {

    @Test
    public void launch() {
        // Without -Demui the property stays unset and the app runs as a non-EMUI ROM.
        if (System.getProperty("emui") != null) {
            ShadowSystemProperties.override("ro.build.version.emui", System.getProperty("emui"));
        }
        start();
        // Robolectric holds log lines in ShadowLog; they are printed once start() returns.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            System.out.println(item.tag + ": " + item.msg);
        }
    }
}
