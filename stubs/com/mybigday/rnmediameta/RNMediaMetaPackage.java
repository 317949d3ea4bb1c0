// Stand-in for react-native-media-meta's RN package: needs RN's native side, so registers nothing.
package com.mybigday.rnmediameta;

public class RNMediaMetaPackage implements com.facebook.react.ReactPackage {
}
