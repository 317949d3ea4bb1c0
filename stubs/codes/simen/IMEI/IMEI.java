// Stand-in for react-native-imei's RN package: needs RN's native side, so registers nothing.
package codes.simen.IMEI;

public class IMEI implements com.facebook.react.ReactPackage {
}
