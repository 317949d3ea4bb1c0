// Stand-in for react-native-picker's RN package: needs RN's native side, so registers nothing.
package com.beefe.picker;

public class PickerViewPackage implements com.facebook.react.ReactPackage {
}
