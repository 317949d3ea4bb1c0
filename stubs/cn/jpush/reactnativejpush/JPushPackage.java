// Stand-in for jpush-react-native's RN package: needs RN's native side, so registers nothing.
package cn.jpush.reactnativejpush;

public class JPushPackage implements com.facebook.react.ReactPackage {
    /**
     * Both flags are ignored here, unlike jpush-react-native.
     */
    public JPushPackage(boolean shutdownToast, boolean shutdownLog) {
    }
}
