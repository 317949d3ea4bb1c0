// Stand-in for react-native-device-info's RN package: needs RN's native side, so registers nothing.
package com.learnium.RNDeviceInfo;

public class RNDeviceInfo implements com.facebook.react.ReactPackage {
}
