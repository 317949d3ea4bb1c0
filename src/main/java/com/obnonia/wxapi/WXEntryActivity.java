/*
 * Finds the module through the application's ReactNativeHost and current React context. It then
 * passes the launching intent and that module as handler to the WeChat API's handleIntent, and
 * finishes inside onCreate. A React context must already exist when WeChat answers.
 */
package com.obnonia.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactApplication;
import com.obnonia.miniapp.InvokeMiniAppModule;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The activity WeChat answers to: its answer goes to the running app's InvokeMiniAppModule.
 */
public class WXEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        InvokeMiniAppModule module = ((ReactApplication) getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext().getNativeModule(InvokeMiniAppModule.class);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), module);
        finish();
    }
}
