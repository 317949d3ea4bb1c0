// Stand-in for react-native-orientation's RN package: needs RN's native side, so registers nothing.
package com.github.yamill.orientation;

public class OrientationPackage implements com.facebook.react.ReactPackage {
}
