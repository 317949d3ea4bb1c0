// Stand-in for react-native-fetch-blob's RN package: needs RN's native side, so registers nothing.
package com.RNFetchBlob;

public class RNFetchBlobPackage implements com.facebook.react.ReactPackage {
}
