// Stand-in for react-native-audio's RN package: needs RN's native side, so registers nothing.
package com.rnim.rn.audio;

public class ReactNativeAudioPackage implements com.facebook.react.ReactPackage {
}
