/*
 * Application entry point, built on MultiDexApplication, that supplies the React Native host and
 * sets up process-wide services before any activity runs. The host returns a fixed list of native
 * packages whose modules and view managers are registered with the JavaScript bridge, including
 * the app's own HTTP, upgrade, web view, mini-app, payment and Huawei push modules. onCreate
 * initializes HMS, the xUtils x.Ext helper and SoLoader, stores the application context in a
 * static field for getContext, and installs a default uncaught exception handler. That handler
 * tolerates one specific OkHttp dispatcher exception and terminates the process for everything
 * else.
 */
package com.obnonia;

import android.content.Context;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.jpush.reactnativejpush.JPushPackage;

import codes.simen.IMEI.IMEI;

import com.BV.LinearGradient.LinearGradientPackage;
import com.RNFetchBlob.RNFetchBlobPackage;
import com.beefe.picker.PickerViewPackage;
import com.brentvatne.react.ReactVideoPackage;
import com.cmcewen.blurview.BlurViewPackage;
import com.corbt.keepawake.KCKeepAwakePackage;
import com.example.qiepeipei.react_native_clear_cache.ClearCachePackage;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.github.alinz.reactnativewebviewbridge.WebViewBridgePackage;
import com.github.yamill.orientation.OrientationPackage;
import com.huawei.android.hms.agent.HMSAgent;
import com.obnonia.advancewebview.AdvancedWebviewPackage;
import com.obnonia.alipay.AlipayPackage;
import com.obnonia.hmsagent.HuaweiPushPackage;
import com.obnonia.http.AndroidHttpClientPackage;
import com.obnonia.miniapp.InvokeMiniAppPackage;
import com.obnonia.upgrade.UpgradePackage;
import com.learnium.RNDeviceInfo.RNDeviceInfo;
import com.lwansbrough.RCTCamera.RCTCameraPackage;
import com.mybigday.rnmediameta.RNMediaMetaPackage;
import com.ninty.system.setting.SystemSettingPackage;
import com.oblador.vectoricons.VectorIconsPackage;
import com.reactnative.ivpusic.imagepicker.PickerPackage;
import com.rnfs.RNFSPackage;
import com.rnim.rn.audio.ReactNativeAudioPackage;
import com.theweflex.react.WeChatPackage;
import com.zmxv.RNSound.RNSoundPackage;

import fr.greweb.reactnativeviewshot.RNViewShotPackage;

import java.util.Arrays;
import java.util.List;

import org.xutils.x;

public class MainApplication extends MultiDexApplication implements ReactApplication {

    /**
     * Both flags stay false and are only used as arguments to the JPushPackage constructor below.
     */
    private boolean SHUTDOWN_TOAST = false;
    private boolean SHUTDOWN_LOG = false;

    /**
     * Set once in onCreate; getContext returns null if it is called before the application has
     * been created.
     */
    private static Context context;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            // Developer support is always off, so React Native loads the JavaScript bundle
            // packaged with the app rather than asking a development server.
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Arrays.asList gives a fixed-size list; a new native module becomes visible to
            // JavaScript only when its package is added to this list.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new WebViewBridgePackage(),
                    new RNMediaMetaPackage(),
                    new RCTCameraPackage(),
                    new RNSoundPackage(),
                    new ReactNativeAudioPackage(),
                    new ReactVideoPackage(),
                    new SystemSettingPackage(),
                    new ClearCachePackage(),
                    new PickerPackage(),
                    new RNFSPackage(),
                    new RNViewShotPackage(),
                    new BlurViewPackage(),
                    new KCKeepAwakePackage(),
                    new RNFetchBlobPackage(),
                    new LinearGradientPackage(),
                    new ReactVideoPackage(),
                    new OrientationPackage(),
                    new VectorIconsPackage(),
                    new ReactVideoPackage(),
                    new AlipayPackage(),
                    new WeChatPackage(),
                    new PickerViewPackage(),
                    new JPushPackage(SHUTDOWN_TOAST, SHUTDOWN_LOG),
                    new IMEI(),
                    new RNDeviceInfo(),
                    new AndroidHttpClientPackage(),
                    new UpgradePackage(),
                    new AdvancedWebviewPackage(),
                    new InvokeMiniAppPackage(),
                    new HuaweiPushPackage()
            );
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // HMS is initialized at application start so that MainActivity can later connect to it and
        // request a push token.
        HMSAgent.init(this);            //华为推送初始化

        x.Ext.init(this);
        // SoLoader must be initialized before React Native loads its native libraries; false means
        // no exopackage layout is used.
        SoLoader.init(this, /* native exopackage */ false);
        context = getApplicationContext();
        // The handler replaces the default for every thread and does not call the previous one, so
        // the usual crash handling is skipped and the process exits with status 1 instead.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                handleUncaughtException(thread, e);
            }
        });
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Only an exception whose message is exactly "closed", thrown on a thread named exactly
     * "OkHttp Dispatcher", is logged and survived; that thread still ends, but the process keeps
     * running. Any other case, including a null message, calls System.exit(1).
     */
    public void handleUncaughtException(Thread thread, Throwable e) {
        if ("closed".equals(e.getMessage()) && "OkHttp Dispatcher".equals(thread.getName())) {
            Log.e("OkHttp Exception", "Received exception " + e.getMessage() + "From thread " + thread.getName());
        } else {
            System.exit(1);
        }
    }
}
