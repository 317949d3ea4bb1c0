package com.obnonia.utils;

import android.text.TextUtils;

public class OSUtils {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";

    public enum ROM_TYPE {
        EMUI,
        OTHER
    }

    /**
     * A ROM that sets the system property ro.build.version.emui is EMUI; every other ROM is OTHER.
     */
    public static ROM_TYPE getRomType() {
        // A null or empty property both give OTHER, so a failed reflective read also counts as
        // OTHER.
        return TextUtils.isEmpty(getSystemProperty(KEY_EMUI_VERSION)) ? ROM_TYPE.OTHER : ROM_TYPE.EMUI;
    }

    /**
     * android.os.SystemProperties is hidden from the SDK, so it is called by reflection; null when it can't be read.
     */
    private static String getSystemProperty(String key) {
        try {
            return (String) Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class)
                    .invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
