package com.obnonia.advancewebview;

import com.facebook.react.ReactPackage;

/**
 * Registers no native module yet.
 */
public class AdvancedWebviewPackage implements ReactPackage {
}
