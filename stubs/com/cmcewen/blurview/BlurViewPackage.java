// Stand-in for react-native-blur's RN package: needs RN's native side, so registers nothing.
package com.cmcewen.blurview;

public class BlurViewPackage implements com.facebook.react.ReactPackage {
}
