// Stand-in for React Native's Arguments: makes the maps that cross the bridge.
package com.facebook.react.bridge;

public class Arguments {
    public static WritableMap createMap() {
        // Gives a JavaOnlyMap, where React Native gives a native-backed map.
        return new JavaOnlyMap();
    }
}
