// Stand-in for react-native-fs's RN package: needs RN's native side, so registers nothing.
package com.rnfs;

public class RNFSPackage implements com.facebook.react.ReactPackage {
}
