// Stand-in for React Native's ReactInstanceManager: builds one ReactApplicationContext with every package's modules
// (no JavaScript engine runs) and follows the activity that hosts it.
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public class ReactInstanceManager {
    private final Context mContext;
    private final List<ReactPackage> mPackages;
    private ReactApplicationContext mReactContext;

    ReactInstanceManager(Context context, List<ReactPackage> packages) {
        mContext = context;
        mPackages = packages;
    }

    void onHostCreate() {
        // Builds the context synchronously and only once. React Native's manager creates it in the
        // background, so this stub's getCurrentReactContext is non-null as soon as an activity is
        // created.
        if (mReactContext == null) {
            mReactContext = new ReactApplicationContext(mContext);
            for (ReactPackage reactPackage : mPackages) {
                for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
                    mReactContext.addNativeModule(module);
                }
            }
        }
    }

    void setCurrentActivity(Activity activity) {
        mReactContext.setCurrentActivity(activity);
    }

    public ReactApplicationContext getCurrentReactContext() {
        return mReactContext;
    }
}
