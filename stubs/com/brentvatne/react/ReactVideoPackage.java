// Stand-in for react-native-video's RN package: needs RN's native side, so registers nothing.
package com.brentvatne.react;

public class ReactVideoPackage implements com.facebook.react.ReactPackage {
}
