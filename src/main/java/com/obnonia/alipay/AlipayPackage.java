package com.obnonia.alipay;

import com.facebook.react.ReactPackage;

/**
 * Registers no native module yet.
 */
public class AlipayPackage implements ReactPackage {
}
