// Stand-in for react-native-wechat's RN package: needs RN's native side, so registers nothing.
package com.theweflex.react;

public class WeChatPackage implements com.facebook.react.ReactPackage {
}
