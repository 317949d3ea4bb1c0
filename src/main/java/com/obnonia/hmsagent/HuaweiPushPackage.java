package com.obnonia.hmsagent;

import com.facebook.react.ReactPackage;

/**
 * Registers no native module yet.
 */
public class HuaweiPushPackage implements ReactPackage {
}
