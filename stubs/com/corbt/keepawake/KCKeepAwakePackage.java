// Stand-in for react-native-keep-awake's RN package: needs RN's native side, so registers nothing.
package com.corbt.keepawake;

public class KCKeepAwakePackage implements com.facebook.react.ReactPackage {
}
