// Stand-in for react-native-vector-icons's RN package: needs RN's native side, so registers nothing.
package com.oblador.vectoricons;

public class VectorIconsPackage implements com.facebook.react.ReactPackage {
}
