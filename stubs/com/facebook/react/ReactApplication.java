// Stand-in for React Native's ReactApplication: RN's bridge needs its native JavaScript engine, which can't load on the JVM.
package com.facebook.react;

public interface ReactApplication {
    ReactNativeHost getReactNativeHost();
}
