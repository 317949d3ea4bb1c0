/*
 * Exposes a React Native module named UpgradeModule whose download method hands an app update off
 * to UpgradeActivity. It passes the download_url and version values as intent extras under the
 * keys that activity reads, after showing a toast.
 */
package com.obnonia.upgrade;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.obnonia.MainApplication;

public class UpgradeModule extends ReactContextBaseJavaModule {
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";

    public static final String DOWNLOAD_URL = "download_url";
    public static final String VERSION = "version";

    public UpgradeModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UpgradeModule";
    }

    @ReactMethod
    public void download(ReadableMap upgradeMap, Promise promise) {
        Activity activity = getCurrentActivity();

        if (activity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        // The toast uses the application context and is shown before the launch, so it appears
        // even if starting the activity then fails.
        Toast.makeText(MainApplication.getContext(), "软件下载中...稍后根据提示更新即可", Toast.LENGTH_SHORT).show();

        try {
            Intent intent = new Intent(activity, UpgradeActivity.class);
            intent.putExtra("download_url", upgradeMap.getString(DOWNLOAD_URL));
            intent.putExtra("version", upgradeMap.getString(VERSION));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // The promise resolves as soon as the activity is started and carries no value;
            // download progress and failure show only in the notification.
            promise.resolve(null);
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            promise.reject(exception);
        }
    }
}
