// Stand-in for react-native-clear-cache's RN package: needs RN's native side, so registers nothing.
package com.example.qiepeipei.react_native_clear_cache;

public class ClearCachePackage implements com.facebook.react.ReactPackage {
}
