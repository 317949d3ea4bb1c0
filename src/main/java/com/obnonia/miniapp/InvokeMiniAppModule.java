/*
 * Exposes a React Native module named InvokeMiniApp that launches a WeChat mini program and
 * reports launch results back to JavaScript. startMiniApp reads the app, mini program and path
 * keys from the JS map, builds a release-type launch request and resolves the promise with the
 * result of sendReq. onResp turns a launch response into a MiniAppCallbak device event, reaching
 * the emitter through a static context that the constructor sets, so it works only after a module
 * instance exists.
 */
package com.obnonia.miniapp;

import android.app.Activity;
import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class InvokeMiniAppModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler {
    private static final String E_ACTIVITY_DOES_NOT_EXIST = "E_ACTIVITY_DOES_NOT_EXIST";

    public static final String APP_ID = "appID";
    public static final String MINIAPP_ID = "miniappID";
    public static final String PATH = "path";

    /**
     * Static so onResp can reach the JS emitter; each new module instance overwrites it with its
     * own context.
     */
    private static ReactApplicationContext mRAC;

    public InvokeMiniAppModule(ReactApplicationContext reactContext) {
        super(reactContext);
        mRAC = reactContext;
    }

    @Override
    public String getName() {
        return "InvokeMiniApp";
    }

    @ReactMethod
    public void startMiniApp(ReadableMap miniMap, Promise promise) {
        // The SDK API is created from the current activity, so without one the promise is rejected
        // with E_ACTIVITY_DOES_NOT_EXIST and nothing is sent.
        Activity activity = getCurrentActivity();

        if (activity == null) {
            promise.reject(E_ACTIVITY_DOES_NOT_EXIST, "Activity doesn't exist");
            return;
        }

        try {
            IWXAPI api = WXAPIFactory.createWXAPI(activity,
                    miniMap.getString(APP_ID));

            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = miniMap.getString(MINIAPP_ID); // 填小程序原始id
            req.path = miniMap.getString(PATH);                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            // Resolves with the boolean from sendReq, which only says whether sending the request
            // succeeded; the mini program's own outcome comes later through onResp.
            promise.resolve(api.sendReq(req));
        } catch (RuntimeException exception) {
            // A RuntimeException from reading the map or from building and sending the request
            // rejects the promise instead of escaping to the bridge.
            exception.printStackTrace();
            promise.reject(exception);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("******extraData********", "extraData");

        // Only launch-mini-program responses are forwarded and other types are ignored; JS
        // listeners must subscribe to the exact name MiniAppCallbak and receive errCode and
        // errStr.
        if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
            WXLaunchMiniProgram.Resp launchMiniProResp = (WXLaunchMiniProgram.Resp) resp;

            WritableMap rnParams = Arguments.createMap();

            rnParams.putInt("errCode", launchMiniProResp.errCode);
            rnParams.putString("errStr", launchMiniProResp.errStr);

            mRAC.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit("MiniAppCallbak", rnParams);
        }
    }
}
