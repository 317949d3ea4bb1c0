// Stand-in for React Native's core package: its modules need RN's native side, so it registers none here.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
