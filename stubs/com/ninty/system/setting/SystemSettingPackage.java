// Stand-in for react-native-system-setting's RN package: needs RN's native side, so registers nothing.
package com.ninty.system.setting;

public class SystemSettingPackage implements com.facebook.react.ReactPackage {
}
