// Stand-in for react-native-linear-gradient's RN package: needs RN's native side, so registers nothing.
package com.BV.LinearGradient;

public class LinearGradientPackage implements com.facebook.react.ReactPackage {
}
