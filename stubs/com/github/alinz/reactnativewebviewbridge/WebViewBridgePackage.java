// Stand-in for react-native-webview-bridge's RN package: needs RN's native side, so registers nothing.
package com.github.alinz.reactnativewebviewbridge;

public class WebViewBridgePackage implements com.facebook.react.ReactPackage {
}
