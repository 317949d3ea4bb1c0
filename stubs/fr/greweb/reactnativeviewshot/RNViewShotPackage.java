// Stand-in for react-native-view-shot's RN package: needs RN's native side, so registers nothing.
package fr.greweb.reactnativeviewshot;

public class RNViewShotPackage implements com.facebook.react.ReactPackage {
}
