// Stand-in for React Native's DeviceEventManagerModule: ReactApplicationContext.getJSModule logs what is emitted.
package com.facebook.react.modules.core;

public class DeviceEventManagerModule {
    public interface RCTDeviceEventEmitter {
        void emit(String eventName, Object data);
    }
}
