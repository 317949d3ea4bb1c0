// Stand-in for React Native's ReactActivity: starts the app's ReactInstanceManager and logs the component it runs;
// resume and destroy set and clear the current activity.
package com.facebook.react;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class ReactActivity extends Activity {

    protected abstract String getMainComponentName();

    private ReactInstanceManager getReactInstanceManager() {
        return ((ReactApplication) getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getReactInstanceManager().onHostCreate();
        Log.i("ReactNative", "Running application \"" + getMainComponentName() + "\"");
    }

    @Override
    protected void onResume() {
        super.onResume();
        getReactInstanceManager().setCurrentActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getReactInstanceManager().setCurrentActivity(null);
    }
}
