// Stand-in for react-native-image-crop-picker's RN package: needs RN's native side, so registers nothing.
package com.reactnative.ivpusic.imagepicker;

public class PickerPackage implements com.facebook.react.ReactPackage {
}
