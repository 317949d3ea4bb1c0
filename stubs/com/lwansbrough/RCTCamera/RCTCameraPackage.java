// Stand-in for react-native-camera's RN package: needs RN's native side, so registers nothing.
package com.lwansbrough.RCTCamera;

public class RCTCameraPackage implements com.facebook.react.ReactPackage {
}
