package com.obnonia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Permission string used to guard JPush message broadcasts.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obnonia.permission.JPUSH_MESSAGE";
    }
}
