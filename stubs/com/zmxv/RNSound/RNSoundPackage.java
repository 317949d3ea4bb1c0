// Stand-in for react-native-sound's RN package: needs RN's native side, so registers nothing.
package com.zmxv.RNSound;

public class RNSoundPackage implements com.facebook.react.ReactPackage {
}
